package zenrelix;

public class ZenreLix {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
    }
    
}
