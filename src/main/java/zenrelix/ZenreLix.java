package zenrelix;

import com.jaltevia.bookshop.dao.CategoryDAO;
import com.jaltevia.bookshop.ui.CategoryEditJPanel;
import com.jaltevia.bookshop.uidefault.GenericJDialog;

import valteLin.fenetreLib;

public class ZenreLix {

    /**
     * Opens the Book Shop window and, over it, the edit form for the first category.
     *
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        fenetreLib fenetre = new fenetreLib();
        GenericJDialog dialog = new GenericJDialog(fenetre);
        CategoryEditJPanel panel = new CategoryEditJPanel(dialog, new CategoryDAO().getAll().get(0));
        panel.setTitle("Modification");
        dialog.setContentPane(panel);
        dialog.pack();
        dialog.setLocationRelativeTo(fenetre);
        dialog.setVisible(true);
    }
    
}
