/*
 * Checks the category DAO's transaction and delete rules against the sample data. Before each test
 * it points the DAO at a fresh in-memory database and loads all categories, so changes made by one
 * test never reach another.
 */
package com.jaltevia.bookshop.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.jaltevia.bookshop.TestSupport;
import com.jaltevia.bookshop.entity.Category;
import com.jaltevia.bookshop.exception.DatabaseException;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The DAO's rules on a new database holding the sample categories.
 */
public class CategoryDAOTest {

    private final CategoryDAO dao = new CategoryDAO();
    private List<Category> categories;

    @Before
    public void newDatabase() {
        TestSupport.useNewDatabase();
        // In id order, so index 0 is the first sample category, named "Romans".
        categories = dao.getAll();
    }

    @Test
    public void updateReplacesLinksInOneTransaction() {
        Category romans = categories.get(0);
        romans.setCategories(List.of(categories.get(3)));
        dao.update(romans);
        assertEquals(List.of(categories.get(3)), dao.getAll().get(0).getCategories());

        romans.setName("Romans noirs");
        // No sample category has id 99, so the update throws. The checks below show that the
        // rename done in the same call was rolled back along with it.
        romans.setCategories(List.of(new Category(99, "Absente")));
        assertThrows(DatabaseException.class, () -> dao.update(romans));
        assertEquals("Romans", dao.getAll().get(0).getName());
        // The links written by the earlier successful update survive the failed one.
        assertEquals(List.of(categories.get(3)), dao.getAll().get(0).getCategories());
    }

    @Test
    public void deleteRemovesLinksBothWaysAndSamplesAreNotPutBack() {
        Category histoire = categories.get(3);
        histoire.setCategories(List.of(categories.get(0)));
        dao.update(histoire);
        dao.delete(categories.get(0));
        List<Category> left = dao.getAll();
        // Equality is by id, so this compares the four remaining ids in order; left.get(2) is the
        // category edited above, and its link to the deleted one is gone.
        assertEquals(categories.subList(1, 5), left);
        assertEquals(List.of(), left.get(2).getCategories());

        dao.delete(left.get(0));
        // A new DAO connects to the same database, running the init script again on connect. The
        // count of 3 shows the deleted sample rows were not put back.
        assertEquals(3, new CategoryDAO().getAll().size());
    }
}
