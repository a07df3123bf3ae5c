CREATE TABLE IF NOT EXISTS category (id INT PRIMARY KEY, name VARCHAR(50) NOT NULL)
    AS SELECT * FROM (VALUES (1, 'Romans'), (2, 'Policier'), (3, 'Science-fiction'), (4, 'Histoire'), (5, 'Jeunesse'));
CREATE TABLE IF NOT EXISTS category_link (
    parent_id INT REFERENCES category (id) ON DELETE CASCADE,
    child_id INT REFERENCES category (id) ON DELETE CASCADE,
    PRIMARY KEY (parent_id, child_id))
    AS SELECT * FROM (VALUES (1, 2), (1, 3));
