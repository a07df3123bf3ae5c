/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package bridaTix;

public class StatusPackDAO {
    
}
