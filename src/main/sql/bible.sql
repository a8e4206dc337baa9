-- bible.db: the Douay-Rheims verses read by BibleDatabase. The build turns this file into
-- res/raw/dr (a zipped SQLite file). id is the book (1 Genesis, 50 John), orderby the reading order.
create table verses (id integer, chapter integer, verse integer, text text, orderby integer);

insert into verses values (1, 1, 1, 'In the beginning God created heaven, and earth.', 1);
insert into verses values (1, 1, 2, 'And the earth was void and empty, and darkness was upon the face of the deep; and the spirit of God moved over the waters.', 2);
insert into verses values (1, 1, 3, 'And God said: Be light made. And light was made.', 3);
insert into verses values (1, 2, 1, 'So the heavens and the earth were finished, and all the furniture of them.', 4);
insert into verses values (1, 2, 2, 'And on the seventh day God ended his work which he had made: and he rested on the seventh day from all his work which he had done.', 5);
insert into verses values (50, 1, 1, 'In the beginning was the Word, and the Word was with God, and the Word was God.', 6);
insert into verses values (50, 1, 2, 'The same was in the beginning with God.', 7);
insert into verses values (50, 3, 16, 'For God so loved the world, as to give his only begotten Son; that whosoever believeth in him, may not perish, but may have life everlasting.', 8);
insert into verses values (50, 3, 17, 'For God sent not his Son into the world, to judge the world, but that the world may be saved by him.', 9);
