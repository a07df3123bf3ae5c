/*
 * Builds and shows a 560 by 560 window titled Book Shop, with an icon loaded from image4.png; the
 * constructor does all the work.
 */
package valteLin;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class fenetreLib extends JFrame {
ImageIcon img = new ImageIcon("image4.png");

    
    public fenetreLib(){
     this.setBounds(240,240,  560, 560);
     this.setTitle("Book Shop");
     this.setIconImage(img.getImage());
     // The earlier bounds give x 240/2+560/2=400 and y 240/2=120.
     this.setLocation(this.getX()/2+this.getWidth()/2, this.getY()/2);
     this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
     this.setVisible(true);
    }
    
    
    public static void main(String[] args){
       fenetreLib fenetre = new fenetreLib();      
    }
}
