-- The sample key's database source: "Garden beetles", a small identification key
-- made up for this project (names, scores, sizes and captions are invented, not
-- taken from any real key or product).
--
-- The build turns it into assets/main/databases/main.db with
--   sqlite3 <assets>/main/databases/main.db < main.sql
--
-- Conventions the app's code relies on:
--   * every table has _id INTEGER PRIMARY KEY; ids start at 1;
--   * booleans are INTEGER 0/1;
--   * a root feature has group_id -1 and a root entity parent_id -1 (the Available
--     page lists the root level with "group_id = -1"; name walks stop at -1);
--   * score value bits: 1 common, 2 rare, 4 uncertain, 8 common but misinterpreted;
--   * file paths are relative to the key's media folder (main/):
--     fact sheets  -> main/text/<fact_sheet_path>
--     thumbnails   -> main/thumbs/<thumbnail_path>
--     images       -> main/images/<filename>
--   * PRAGMA user_version = the key version in assets/keys.xml (1).

PRAGMA foreign_keys = OFF;
BEGIN TRANSACTION;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

-------------------------------------------------------------------------------
-- Entities
--   1 Ladybirds is a grouping entity (entity_type 2); 2 and 3 are its children.
--   8 Weevils stands for a sub-key: the app spots a sub-key by comments starting
--     with "subkey:"; the rest ("main") is the key name it opens.
-------------------------------------------------------------------------------
CREATE TABLE entity (
  _id INTEGER PRIMARY KEY,
  name TEXT,
  entity_type INTEGER NOT NULL DEFAULT 0,
  other_name TEXT,
  comments TEXT,
  has_fact_sheet INTEGER NOT NULL DEFAULT 0,
  has_images INTEGER NOT NULL DEFAULT 0,
  has_thumbnail INTEGER NOT NULL DEFAULT 0,
  parent_id INTEGER NOT NULL DEFAULT -1,
  thumbnail_path TEXT,
  fact_sheet_path TEXT
);
INSERT INTO entity VALUES (1, 'Ladybirds',           2, NULL,           'Small round beetles, often spotted.', 1, 0, 0, -1, NULL,     'entities/e1.htm');
INSERT INTO entity VALUES (2, 'Seven-spot ladybird', 0, 'Sevenspot',    NULL,                                  1, 1, 1,  1, 'e2.jpg', 'entities/e2.htm');
INSERT INTO entity VALUES (3, 'Two-spot ladybird',   0, 'Twospot',      NULL,                                  1, 1, 1,  1, 'e3.jpg', 'entities/e3.htm');
INSERT INTO entity VALUES (4, 'Ground beetle',       0, 'Black runner', NULL,                                  1, 1, 1, -1, 'e4.jpg', 'entities/e4.htm');
INSERT INTO entity VALUES (5, 'Rose chafer',         0, 'Green chafer', NULL,                                  1, 1, 1, -1, 'e5.jpg', 'entities/e5.htm');
INSERT INTO entity VALUES (6, 'Stag beetle',         0, NULL,           'The largest beetle in the garden.',   1, 1, 1, -1, 'e6.jpg', 'entities/e6.htm');
INSERT INTO entity VALUES (7, 'Click beetle',        0, 'Skipjack',     NULL,                                  0, 0, 0, -1, NULL,     NULL);
INSERT INTO entity VALUES (8, 'Weevils',             0, NULL,           'subkey:main',                       0, 0, 0, -1, NULL,     NULL);

-------------------------------------------------------------------------------
-- Features
--   1 Body is a grouping feature (feature_type 3) holding 2, 3 and 4.
--   3 Wing case colour matches ALL selected states (match_type 1); the rest ANY (0).
--   4 Body length is numeric (feature_type 2, mm).
--   6 Number of spots: positive dependency (shown only while state 8 is selected).
--   8 Jaws: negative dependency (hidden while state 1 is selected).
--   9 Spot colour: scoped (hidden while any remaining entity is listed for it in
--     scoping_score).
-------------------------------------------------------------------------------
CREATE TABLE feature (
  _id INTEGER PRIMARY KEY,
  name TEXT,
  feature_type INTEGER NOT NULL,
  include_in_best INTEGER NOT NULL DEFAULT 1,
  list_name TEXT,
  comments TEXT,
  units TEXT,
  has_fact_sheet INTEGER NOT NULL DEFAULT 0,
  has_images INTEGER NOT NULL DEFAULT 0,
  has_thumbnail INTEGER NOT NULL DEFAULT 0,
  match_type INTEGER NOT NULL DEFAULT 0,
  group_id INTEGER NOT NULL DEFAULT -1,
  thumbnail_path TEXT,
  fact_sheet_path TEXT
);
INSERT INTO feature VALUES (1, 'Body',             3, 0, 'Body', 'Shape, colour and size of the whole beetle.', NULL, 0, 0, 0, 0, -1, NULL,     NULL);
INSERT INTO feature VALUES (2, 'Body shape',       1, 1, NULL,   'Seen from above.',                             NULL, 0, 0, 0, 0,  1, NULL,     NULL);
INSERT INTO feature VALUES (3, 'Wing case colour', 1, 1, NULL,   'Choose every colour you can see.',             NULL, 1, 1, 1, 1,  1, 'f3.jpg', 'features/f3.htm');
INSERT INTO feature VALUES (4, 'Body length',      2, 1, NULL,   'From the front of the head to the tip of the wing cases.', 'mm', 0, 0, 0, 0, 1, NULL, NULL);
INSERT INTO feature VALUES (5, 'Spots on wing cases', 1, 1, 'Spots on wing cases', NULL,                         NULL, 0, 0, 0, 0, -1, NULL,     NULL);
INSERT INTO feature VALUES (6, 'Number of spots',  1, 1, 'Number of spots', 'Count the spots on both wing cases.', NULL, 0, 0, 0, 0, -1, NULL,    NULL);
INSERT INTO feature VALUES (7, 'Antennae',         1, 1, 'Antennae', NULL,                                       NULL, 1, 1, 1, 0, -1, 'f7.jpg', 'features/f7.htm');
INSERT INTO feature VALUES (8, 'Jaws',             1, 1, 'Jaws', NULL,                                           NULL, 0, 0, 0, 0, -1, NULL,     NULL);
INSERT INTO feature VALUES (9, 'Spot colour',      1, 0, 'Spot colour', 'Only for ladybirds.',                   NULL, 0, 0, 0, 0, -1, NULL,     NULL);

-------------------------------------------------------------------------------
-- States (numbered straight through the multistate features)
-------------------------------------------------------------------------------
CREATE TABLE state (
  _id INTEGER PRIMARY KEY,
  name TEXT,
  feature_id INTEGER NOT NULL,
  fact_sheet_path TEXT,
  has_fact_sheet INTEGER NOT NULL DEFAULT 0,
  has_images INTEGER NOT NULL DEFAULT 0,
  has_thumbnail INTEGER NOT NULL DEFAULT 0,
  thumbnail_path TEXT
);
-- 2 Body shape
INSERT INTO state VALUES ( 1, 'Round and domed',         2, 'states/s1.htm',  1, 1, 1, 's1.jpg');
INSERT INTO state VALUES ( 2, 'Long and narrow',         2, NULL,             0, 0, 0, NULL);
INSERT INTO state VALUES ( 3, 'Broad and flat',          2, NULL,             0, 0, 0, NULL);
-- 3 Wing case colour (ALL)
INSERT INTO state VALUES ( 4, 'Red',                     3, NULL,             0, 1, 1, 's4.jpg');
INSERT INTO state VALUES ( 5, 'Black',                   3, NULL,             0, 0, 0, NULL);
INSERT INTO state VALUES ( 6, 'Green',                   3, NULL,             0, 0, 0, NULL);
INSERT INTO state VALUES ( 7, 'Brown',                   3, NULL,             0, 0, 0, NULL);
-- 5 Spots on wing cases
INSERT INTO state VALUES ( 8, 'Spots present',           5, NULL,             0, 0, 0, NULL);
INSERT INTO state VALUES ( 9, 'No spots',                5, NULL,             0, 0, 0, NULL);
-- 6 Number of spots
INSERT INTO state VALUES (10, 'Two',                     6, NULL,             0, 0, 0, NULL);
INSERT INTO state VALUES (11, 'Seven',                   6, NULL,             0, 0, 0, NULL);
INSERT INTO state VALUES (12, 'Many small flecks',       6, NULL,             0, 0, 0, NULL);
-- 7 Antennae
INSERT INTO state VALUES (13, 'Thread-like',             7, NULL,             0, 0, 0, NULL);
INSERT INTO state VALUES (14, 'Ending in a club',        7, NULL,             0, 0, 0, NULL);
INSERT INTO state VALUES (15, 'Toothed like a saw',      7, NULL,             0, 0, 0, NULL);
INSERT INTO state VALUES (16, 'Bent at an elbow',        7, 'states/s16.htm', 1, 1, 1, 's16.jpg');
-- 8 Jaws
INSERT INTO state VALUES (17, 'Large, like antlers',     8, NULL,             0, 1, 1, 's17.jpg');
INSERT INTO state VALUES (18, 'Small',                   8, NULL,             0, 0, 0, NULL);
-- 9 Spot colour
INSERT INTO state VALUES (19, 'Black spots',             9, NULL,             0, 0, 0, NULL);
INSERT INTO state VALUES (20, 'Red spots',               9, NULL,             0, 0, 0, NULL);

-------------------------------------------------------------------------------
-- Multistate scores (entity, state). Absent (0) rows are left out; the grouping
-- entity 1 has no scores. feature_id is always the state's feature.
-- Special values: (7, state 2) = 4 uncertain; (5, state 7) = 8 misinterpreted.
-------------------------------------------------------------------------------
CREATE TABLE normal_score (
  _id INTEGER PRIMARY KEY,
  entity_id INTEGER NOT NULL,
  value INTEGER NOT NULL,
  feature_id INTEGER NOT NULL,
  state_id INTEGER NOT NULL
);
-- 2 Body shape
INSERT INTO normal_score VALUES ( 1, 2, 1, 2,  1);
INSERT INTO normal_score VALUES ( 2, 3, 1, 2,  1);
INSERT INTO normal_score VALUES ( 3, 4, 1, 2,  2);
INSERT INTO normal_score VALUES ( 4, 5, 1, 2,  1);
INSERT INTO normal_score VALUES ( 5, 5, 2, 2,  3);
INSERT INTO normal_score VALUES ( 6, 6, 1, 2,  3);
INSERT INTO normal_score VALUES ( 7, 6, 2, 2,  2);
INSERT INTO normal_score VALUES ( 8, 7, 4, 2,  2);
INSERT INTO normal_score VALUES ( 9, 8, 1, 2,  1);
INSERT INTO normal_score VALUES (10, 8, 1, 2,  2);
-- 3 Wing case colour
INSERT INTO normal_score VALUES (11, 2, 1, 3,  4);
INSERT INTO normal_score VALUES (12, 2, 1, 3,  5);
INSERT INTO normal_score VALUES (13, 3, 1, 3,  4);
INSERT INTO normal_score VALUES (14, 3, 2, 3,  5);
INSERT INTO normal_score VALUES (15, 4, 1, 3,  5);
INSERT INTO normal_score VALUES (16, 5, 1, 3,  6);
INSERT INTO normal_score VALUES (17, 5, 8, 3,  7);
INSERT INTO normal_score VALUES (18, 6, 1, 3,  7);
INSERT INTO normal_score VALUES (19, 6, 1, 3,  5);
INSERT INTO normal_score VALUES (20, 7, 1, 3,  7);
INSERT INTO normal_score VALUES (21, 8, 1, 3,  7);
INSERT INTO normal_score VALUES (22, 8, 2, 3,  5);
-- 5 Spots on wing cases
INSERT INTO normal_score VALUES (23, 2, 1, 5,  8);
INSERT INTO normal_score VALUES (24, 3, 1, 5,  8);
INSERT INTO normal_score VALUES (25, 4, 1, 5,  9);
INSERT INTO normal_score VALUES (26, 5, 1, 5,  9);
INSERT INTO normal_score VALUES (27, 5, 2, 5,  8);
INSERT INTO normal_score VALUES (28, 6, 1, 5,  9);
INSERT INTO normal_score VALUES (29, 7, 1, 5,  9);
INSERT INTO normal_score VALUES (30, 8, 1, 5,  9);
-- 6 Number of spots (only the spotted entities)
INSERT INTO normal_score VALUES (31, 2, 1, 6, 11);
INSERT INTO normal_score VALUES (32, 3, 1, 6, 10);
INSERT INTO normal_score VALUES (33, 5, 1, 6, 12);
-- 7 Antennae
INSERT INTO normal_score VALUES (34, 2, 1, 7, 14);
INSERT INTO normal_score VALUES (35, 3, 1, 7, 14);
INSERT INTO normal_score VALUES (36, 4, 1, 7, 13);
INSERT INTO normal_score VALUES (37, 5, 1, 7, 14);
INSERT INTO normal_score VALUES (38, 6, 1, 7, 16);
INSERT INTO normal_score VALUES (39, 7, 1, 7, 15);
INSERT INTO normal_score VALUES (40, 8, 1, 7, 16);
INSERT INTO normal_score VALUES (41, 8, 1, 7, 14);
-- 8 Jaws
INSERT INTO normal_score VALUES (42, 2, 1, 8, 18);
INSERT INTO normal_score VALUES (43, 3, 1, 8, 18);
INSERT INTO normal_score VALUES (44, 4, 1, 8, 18);
INSERT INTO normal_score VALUES (45, 5, 1, 8, 18);
INSERT INTO normal_score VALUES (46, 6, 1, 8, 17);
INSERT INTO normal_score VALUES (47, 6, 1, 8, 18);
INSERT INTO normal_score VALUES (48, 7, 1, 8, 18);
INSERT INTO normal_score VALUES (49, 8, 1, 8, 18);
-- 9 Spot colour (ladybirds only; the others are "not scoped", see scoping_score)
INSERT INTO normal_score VALUES (50, 2, 1, 9, 19);
INSERT INTO normal_score VALUES (51, 3, 1, 9, 19);
INSERT INTO normal_score VALUES (52, 3, 2, 9, 20);

-------------------------------------------------------------------------------
-- Numeric scores: 4 Body length (mm), one row per entity (not the grouping 1).
-- n_min..n_max normal range (score 1), o_min..o_max outer range (score 2).
-------------------------------------------------------------------------------
CREATE TABLE numeric_score (
  _id INTEGER PRIMARY KEY,
  entity_id INTEGER NOT NULL,
  value INTEGER NOT NULL,
  feature_id INTEGER NOT NULL,
  n_min REAL NOT NULL,
  n_max REAL NOT NULL,
  o_min REAL NOT NULL,
  o_max REAL NOT NULL
);
INSERT INTO numeric_score VALUES (1, 2, 1, 4,  5.0,  7.0,  4.5,  8.0);
INSERT INTO numeric_score VALUES (2, 3, 1, 4,  4.0,  5.5,  3.5,  6.5);
INSERT INTO numeric_score VALUES (3, 4, 1, 4, 15.0, 22.0, 12.0, 26.0);
INSERT INTO numeric_score VALUES (4, 5, 1, 4, 14.0, 19.0, 12.0, 21.0);
INSERT INTO numeric_score VALUES (5, 6, 1, 4, 35.0, 60.0, 25.0, 75.0);
INSERT INTO numeric_score VALUES (6, 7, 1, 4,  9.0, 13.0,  8.0, 15.0);
INSERT INTO numeric_score VALUES (7, 8, 1, 4,  3.0,  8.0,  2.0, 10.0);

-------------------------------------------------------------------------------
-- Dependencies: feature_id = dependent feature, state_id = controlling state.
--   value 2 POSITIVE: feature 6 shown only while state 8 (Spots present) is selected.
--   value 1 NEGATIVE: feature 8 hidden while state 1 (Round and domed) is selected.
-------------------------------------------------------------------------------
CREATE TABLE dependency_score (
  _id INTEGER PRIMARY KEY,
  feature_id INTEGER NOT NULL,
  state_id INTEGER NOT NULL,
  value INTEGER NOT NULL
);
INSERT INTO dependency_score VALUES (1, 6, 8, 2);
INSERT INTO dependency_score VALUES (2, 8, 1, 1);

-------------------------------------------------------------------------------
-- Scoping: feature 9 (Spot colour) is "not scoped" for entities 4-8, so it stays
-- hidden while any of them remains.
-------------------------------------------------------------------------------
CREATE TABLE scoping_score (
  _id INTEGER PRIMARY KEY,
  entity_id INTEGER NOT NULL,
  feature_id INTEGER NOT NULL,
  value INTEGER NOT NULL
);
INSERT INTO scoping_score VALUES (1, 4, 9, 1);
INSERT INTO scoping_score VALUES (2, 5, 9, 1);
INSERT INTO scoping_score VALUES (3, 6, 9, 1);
INSERT INTO scoping_score VALUES (4, 7, 9, 1);
INSERT INTO scoping_score VALUES (5, 8, 9, 1);

-------------------------------------------------------------------------------
-- Subsets: subset_type 1 = features (items are feature ids),
--          subset_type 2 = entities (items are entity ids).
-- Feature subsets include the group (1) of the grouped features they hold.
-------------------------------------------------------------------------------
CREATE TABLE subset (
  _id INTEGER PRIMARY KEY,
  name TEXT,
  uid TEXT,
  subset_type INTEGER NOT NULL
);
INSERT INTO subset VALUES (1, 'Easy features',  'features-easy',  1);
INSERT INTO subset VALUES (2, 'Head features',  'features-head',  1);
INSERT INTO subset VALUES (3, 'Ladybirds only', 'entities-ladybirds', 2);
INSERT INTO subset VALUES (4, 'Large beetles',  'entities-large', 2);

CREATE TABLE subset_items (
  _id INTEGER PRIMARY KEY,
  item_id INTEGER NOT NULL,
  subset_id INTEGER NOT NULL
);
INSERT INTO subset_items VALUES ( 1, 1, 1);
INSERT INTO subset_items VALUES ( 2, 2, 1);
INSERT INTO subset_items VALUES ( 3, 3, 1);
INSERT INTO subset_items VALUES ( 4, 5, 1);
INSERT INTO subset_items VALUES ( 5, 7, 2);
INSERT INTO subset_items VALUES ( 6, 8, 2);
INSERT INTO subset_items VALUES ( 7, 1, 3);
INSERT INTO subset_items VALUES ( 8, 2, 3);
INSERT INTO subset_items VALUES ( 9, 3, 3);
INSERT INTO subset_items VALUES (10, 4, 4);
INSERT INTO subset_items VALUES (11, 5, 4);
INSERT INTO subset_items VALUES (12, 6, 4);

-------------------------------------------------------------------------------
-- Search index: lower-case words from names, other names and fact sheets.
-- matches = "<entityId> <count> <entityId> <count> ...".
-------------------------------------------------------------------------------
CREATE TABLE search_index (
  _id INTEGER PRIMARY KEY,
  word TEXT NOT NULL,
  stem TEXT,
  matches TEXT NOT NULL
);
INSERT INTO search_index VALUES ( 1, 'ladybird',  'ladybird', '2 3 3 3');
INSERT INTO search_index VALUES ( 2, 'ladybirds', 'ladybird', '1 2 2 1 3 1');
INSERT INTO search_index VALUES ( 3, 'beetle',    'beetl',    '4 2 6 3 7 2');
INSERT INTO search_index VALUES ( 4, 'beetles',   'beetl',    '1 1 4 1 8 1');
INSERT INTO search_index VALUES ( 5, 'seven',     'seven',    '2 2');
INSERT INTO search_index VALUES ( 6, 'sevenspot', 'sevenspot','2 1');
INSERT INTO search_index VALUES ( 7, 'two',       'two',      '3 2');
INSERT INTO search_index VALUES ( 8, 'twospot',   'twospot',  '3 1');
INSERT INTO search_index VALUES ( 9, 'spot',      'spot',     '2 2 3 2');
INSERT INTO search_index VALUES (10, 'spots',     'spot',     '1 1 2 2 3 2 5 1');
INSERT INTO search_index VALUES (11, 'ground',    'ground',   '4 3');
INSERT INTO search_index VALUES (12, 'runner',    'runner',   '4 1');
INSERT INTO search_index VALUES (13, 'black',     'black',    '2 1 3 1 4 2 6 1');
INSERT INTO search_index VALUES (14, 'rose',      'rose',     '5 3');
INSERT INTO search_index VALUES (15, 'chafer',    'chafer',   '5 3');
INSERT INTO search_index VALUES (16, 'green',     'green',    '5 2');
INSERT INTO search_index VALUES (17, 'stag',      'stag',     '6 3');
INSERT INTO search_index VALUES (18, 'jaws',      'jaw',      '4 1 6 2');
INSERT INTO search_index VALUES (19, 'click',     'click',    '7 3');
INSERT INTO search_index VALUES (20, 'skipjack',  'skipjack', '7 1');
INSERT INTO search_index VALUES (21, 'weevils',   'weevil',   '8 2');
INSERT INTO search_index VALUES (22, 'red',       'red',      '2 2 3 2');
INSERT INTO search_index VALUES (23, 'garden',    'garden',   '2 1 4 1 5 1 6 1 8 1');

-------------------------------------------------------------------------------
-- Images (filenames are relative to main/images/).
-- e4_2.jpg and e6_1.jpg are left out of the APK assets on purpose: they are
-- the images the Downloads screen finds missing and queues.
-- Entity image 8 has no caption: the gallery falls back to the entity name.
-------------------------------------------------------------------------------
CREATE TABLE entity_image (
  _id INTEGER PRIMARY KEY,
  caption TEXT,
  filename TEXT NOT NULL,
  position INTEGER NOT NULL,
  file_size INTEGER NOT NULL,
  entity_id INTEGER NOT NULL
);
INSERT INTO entity_image VALUES (1, 'Seven-spot ladybird on a leaf',  'e2_1.jpg', 1,  64, 2);
INSERT INTO entity_image VALUES (2, 'Seven-spot ladybird from below', 'e2_2.jpg', 2,  64, 2);
INSERT INTO entity_image VALUES (3, 'Two-spot ladybird',              'e3_1.jpg', 1,  64, 3);
INSERT INTO entity_image VALUES (4, 'Ground beetle on soil',          'e4_1.jpg', 1,  64, 4);
INSERT INTO entity_image VALUES (5, 'Ground beetle, head and jaws',   'e4_2.jpg', 2,  96, 4);
INSERT INTO entity_image VALUES (6, 'Rose chafer on a flower',        'e5_1.jpg', 1,  64, 5);
INSERT INTO entity_image VALUES (7, 'Stag beetle, male',              'e6_1.jpg', 1, 128, 6);
INSERT INTO entity_image VALUES (8, NULL,                             'e6_2.jpg', 2,  64, 6);

CREATE TABLE feature_image (
  _id INTEGER PRIMARY KEY,
  caption TEXT,
  filename TEXT NOT NULL,
  position INTEGER NOT NULL,
  file_size INTEGER NOT NULL,
  feature_id INTEGER NOT NULL
);
INSERT INTO feature_image VALUES (1, 'Wing cases, closed',         'f3_1.jpg', 1, 64, 3);
INSERT INTO feature_image VALUES (2, 'Antennae, seen from above',  'f7_1.jpg', 1, 64, 7);
INSERT INTO feature_image VALUES (3, 'Antennae, seen from the side','f7_2.jpg', 2, 64, 7);

CREATE TABLE state_image (
  _id INTEGER PRIMARY KEY,
  caption TEXT,
  filename TEXT NOT NULL,
  position INTEGER NOT NULL,
  file_size INTEGER NOT NULL,
  state_id INTEGER NOT NULL
);
INSERT INTO state_image VALUES (1, 'A round, domed body',     's1_1.jpg',  1, 64,  1);
INSERT INTO state_image VALUES (2, 'Red wing cases',          's4_1.jpg',  1, 64,  4);
INSERT INTO state_image VALUES (3, 'Antenna bent at an elbow','s16_1.jpg', 1, 64, 16);
INSERT INTO state_image VALUES (4, 'Large jaws like antlers', 's17_1.jpg', 1, 64, 17);

COMMIT;

PRAGMA user_version = 1;
