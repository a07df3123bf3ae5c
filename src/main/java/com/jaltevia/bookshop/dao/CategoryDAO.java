package com.jaltevia.bookshop.dao;

import com.jaltevia.bookshop.entity.Category;
import com.jaltevia.bookshop.exception.DatabaseException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes categories and their sub-category links in the embedded H2 database. The
 * database is the file bookshop in the working directory unless the system property bookshop.db
 * names another; its schema and sample rows come from bookshop.sql when it is created.
 */
public class CategoryDAO {

    private Connection connect() throws SQLException {
        // INIT runs the script on every new connection, not only when the file is created, so
        // bookshop.sql must leave existing rows alone; the DAO test checks that deleted sample
        // rows stay deleted.
        return DriverManager.getConnection("jdbc:h2:" + System.getProperty("bookshop.db", "./bookshop")
                + ";INIT=RUNSCRIPT FROM 'classpath:bookshop.sql'");
    }

    /**
     * Every category, in id order, each with its sub-categories.
     */
    public List<Category> getAll() {
        try (Connection connection = connect()) {
            // A LinkedHashMap keeps the id order of the query for the returned list and lets the
            // links below find categories by id.
            Map<Integer, Category> categories = new LinkedHashMap<>();
            ResultSet rows = connection.createStatement().executeQuery("SELECT id, name FROM category ORDER BY id");
            while (rows.next()) {
                Category category = new Category(rows.getInt(1), rows.getString(2));
                categories.put(category.getId(), category);
            }
            // Links are read only after every category is loaded, so both ends of a link can be
            // found; sub-categories come out in child id order.
            rows = connection.createStatement().executeQuery("SELECT parent_id, child_id FROM category_link ORDER BY child_id");
            while (rows.next()) {
                // The child added is the same object as in the returned list, so a category under
                // two parents is one instance.
                categories.get(rows.getInt(1)).getCategories().add(categories.get(rows.getInt(2)));
            }
            return new ArrayList<>(categories.values());
        } catch (SQLException ex) {
            // SQLException is wrapped so callers need not declare it.
            throw new DatabaseException(ex);
        }
    }

    /**
     * Writes the category's name and replaces its sub-category links, in one transaction. A new
     * category, with id 0, is added under the next free id, which it takes once it is saved.
     */
    public void update(Category category) {
        try (Connection connection = connect()) {
            // The name write, the link removal and the link inserts commit together. On failure
            // the connection closes without commit, and the DAO test shows the rename and the old
            // links are then kept.
            connection.setAutoCommit(false);
            int id = category.getId();
            String write = "UPDATE category SET name = ? WHERE id = ?";
            if (id == 0) {
                // The next id is one past the highest: ids 1 to 5 give 6, and an empty table gives
                // 1.
                ResultSet rows = connection.createStatement().executeQuery("SELECT COALESCE(MAX(id), 0) + 1 FROM category");
                rows.next();
                id = rows.getInt(1);
                // Same parameter order as the UPDATE, so the binding below serves both statements.
                write = "INSERT INTO category (name, id) VALUES (?, ?)";
            }
            PreparedStatement statement = connection.prepareStatement(write);
            statement.setString(1, category.getName());
            statement.setInt(2, id);
            statement.executeUpdate();
            // All links as parent go first, so the stored sub-categories become exactly the
            // category's list; an empty list leaves none.
            statement = connection.prepareStatement("DELETE FROM category_link WHERE parent_id = ?");
            statement.setInt(1, id);
            statement.executeUpdate();
            statement = connection.prepareStatement("INSERT INTO category_link (parent_id, child_id) VALUES (?, ?)");
            for (Category child : category.getCategories()) {
                statement.setInt(1, id);
                statement.setInt(2, child.getId());
                statement.executeUpdate();
            }
            connection.commit();
            // The id is set only after commit, so a failed save keeps id 0 and a retry inserts
            // again.
            category.setId(id);
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    /**
     * Removes the category; the schema removes its links as parent and as child with it.
     */
    public void delete(Category category) {
        try (Connection connection = connect()) {
            // Id 0 matches no row, so deleting an unsaved category removes nothing and does not
            // fail.
            PreparedStatement statement = connection.prepareStatement("DELETE FROM category WHERE id = ?");
            statement.setInt(1, category.getId());
            statement.executeUpdate();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }
}
