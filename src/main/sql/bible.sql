-- bible.db: the Douay-Rheims verses read by BibleDatabase. The build turns this file into
-- res/raw/dr (a zipped SQLite file).
create table verses (id integer, chapter integer, verse integer, text text, orderby integer);

insert into verses values (1, 1, 1, 'In the beginning God created heaven, and earth.', 1);
insert into verses values (1, 1, 2, 'And the earth was void and empty, and darkness was upon the face of the deep; and the spirit of God moved over the waters.', 2);
