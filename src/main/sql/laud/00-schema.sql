-- laud.db: the prayers and the liturgical calendar, read by PrayerStore and ReadingDatabase.
-- The build joins the files of this folder in name order and turns them into res/raw/laud (a
-- zipped SQLite file). txt is read as a blob: for a text value Android gives its bytes with the
-- closing NUL, which PrayerStore.getPrayerText drops.
create virtual table prayers using fts4(fn, ttl, grp, loc, subt, txt);
create table cal (dt text, sd text, ld text, color text);

insert into prayers values ('orderofmass.html', 'Order of Mass', '_', 'en', '', '<h3>The Order of Mass</h3><p>Introductory Rites. Liturgy of the Word. Liturgy of the Eucharist. Concluding Rites.</p>' || char(10));
insert into prayers values ('rrm.html', 'Rites', '_', 'en', '', '<h3>Rites</h3><p>The rites of the Roman Missal.</p>' || char(10));
insert into prayers values ('ourfather.html', 'Our Father', 'Basic Prayers', 'en', 'The Lord''s Prayer', '<p>Our Father, who art in heaven, hallowed be thy name.</p>' || char(10));
insert into prayers values ('hailmary.html', 'Hail Mary', 'Basic Prayers', 'en', 'Ave Maria', '<p>Hail Mary, full of grace, the Lord is with thee.</p>' || char(10));
insert into prayers values ('paternoster.html', 'Pater Noster', 'Orationes', 'lat', '', '<p>Pater noster, qui es in caelis, sanctificetur nomen tuum.</p>' || char(10));

insert into cal values ('2026-12-08', 'Immaculate Conception', 'Solemnity of the Immaculate Conception of the Blessed Virgin Mary', 'White');
insert into cal values ('2026-12-13', 'Third Sunday of Advent', 'Gaudete Sunday', 'Rose');
insert into cal values ('2026-12-15', 'Tuesday of the Third Week of Advent', 'Advent weekday', 'Purple');
insert into cal values ('2026-12-26', 'Saint Stephen', 'Feast of Saint Stephen, the first martyr', 'Red');
