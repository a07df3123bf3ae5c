/*
 * A java.awt.Dimension whose no-argument constructor sets its size to 240 wide by 560 high.
 */
package valteLin;

public class Dimension extends java.awt.Dimension{
    public Dimension(){
        this.setSize(240,560);     
    }  
}
