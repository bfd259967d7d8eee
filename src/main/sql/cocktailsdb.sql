-- The database that DBHelper copies from assets/cocktailsdb; the build makes it with sqlite3.
-- category_id, drink_id and ingr_id are the site's own ids; _id is SQLite's row number.
CREATE TABLE category (_id INTEGER PRIMARY KEY, category_id INTEGER, cat_name TEXT, cat_desc TEXT, cat_image TEXT, parent_cat INTEGER, online INTEGER);
CREATE TABLE drink (_id INTEGER PRIMARY KEY, drink_id INTEGER, name TEXT, saved INTEGER DEFAULT 0, link TEXT, credit TEXT, desc TEXT, score INTEGER, ingredients TEXT, recipe TEXT, link_similar TEXT, category_id INTEGER, link_buy TEXT, link_reviews TEXT, image TEXT, last_updated TEXT, online INTEGER);
CREATE TABLE drink_cat (_id INTEGER PRIMARY KEY, drink_id INTEGER, category_id INTEGER);
CREATE TABLE ingredient (_id INTEGER PRIMARY KEY, ingr_id INTEGER, ingr_name TEXT, online INTEGER);
CREATE TABLE puline (_id INTEGER PRIMARY KEY, line TEXT, online INTEGER);

INSERT INTO category (category_id, cat_name, cat_desc, cat_image, parent_cat, online) VALUES
 (101, 'Classics', 'Drinks every bar knows', '', 0, 1),
 (205, 'Shooters', 'Small and quick', '', 0, 1),
 (310, 'Gin Drinks', 'Built on gin', '', 101, 1),
 (320, 'Rum Drinks', 'Built on rum', '', 101, 1);

INSERT INTO drink (drink_id, name, saved, link, credit, desc, score, ingredients, recipe, category_id, image, last_updated, online) VALUES
 (1201, 'Martini', 0, '', 'Sam Barkeep', 'Dry and cold', 4, '2 oz Gin^1 oz Dry vermouth^1 olive', 'Stir with ice and strain into a chilled glass.', 310, '', '2010-05-01 00:00:00', 1),
 (1305, 'Daiquiri', 0, '', 'Jo Mixer', 'Sour and fresh', 4, '2 oz White rum^1 oz Lime juice^0.5 oz Sugar syrup', 'Shake with ice and strain.', 320, '', '2010-05-01 00:00:00', 1),
 (140007, 'B-52', 0, '', '', 'Layered', 3, '1/3 oz Coffee liqueur^1/3 oz Irish cream^1/3 oz Triple sec', 'Layer in a shot glass in that order.', 205, '', '2010-05-01 00:00:00', 1),
 (1202, 'Gin and Tonic', 0, '', 'Sam Barkeep', 'Tall and bitter', 3, '2 oz Gin^4 oz Tonic water^1 lime wedge', 'Build over ice in a highball glass.', 310, '', '2010-05-01 00:00:00', 1),
 (1306, 'Planter''s Punch', 0, '', 'Jo Mixer', 'Fruity', 4, '1.5 oz Dark rum^1 oz Orange juice^0.5 oz Lime juice^1 dash Grenadine', 'Shake with ice and pour into a tall glass.', 320, '', '2010-05-01 00:00:00', 1),
 (1410, 'Kamikaze', 0, '', 'Lee Pour', 'Sharp', 3, '1 oz Vodka^1 oz Triple sec^1 oz Lime juice', 'Shake with ice and strain into a shot glass.', 205, '', '2010-05-01 00:00:00', 1);

INSERT INTO drink_cat (drink_id, category_id) VALUES
 (1201, 310), (1202, 310), (1305, 320), (1306, 320), (140007, 205), (1410, 205);

INSERT INTO ingredient (ingr_id, ingr_name, online) VALUES
 (500, 'All', 1), (501, 'Gin', 1), (502, 'Dry vermouth', 1), (503, 'Tonic water', 1),
 (504, 'Lime juice', 1), (505, 'White rum', 1), (506, 'Dark rum', 1), (507, 'Coffee liqueur', 1),
 (508, 'Irish cream', 1), (509, 'Triple sec', 1), (510, 'Vodka', 1), (511, 'Sugar syrup', 1),
 (512, 'Orange juice', 1), (513, 'Grenadine', 1);

INSERT INTO puline (line, online) VALUES
 ('Are you a martini? Because you shake up my evening.', 1),
 ('If you were a cocktail you would be a fine wine.', 1),
 ('Do you come here often, or only on swirl nights?', 1);
