-- cal rows for the liturgical calendar (CaldroidActivity), November 2026 to January 2027, the
-- three months around December 2026; 00-schema.sql holds 2026-12-08, -13, -15 and -26.
insert into cal values ('2026-11-15', 'Thirty-third Sunday in Ordinary Time', 'Sunday in Ordinary Time', 'Green');
insert into cal values ('2026-11-22', 'Christ the King', 'Solemnity of Our Lord Jesus Christ, King of the Universe', 'White');
insert into cal values ('2026-11-29', 'First Sunday of Advent', 'The first Sunday of Advent', 'Purple');
insert into cal values ('2026-11-30', 'Saint Andrew', 'Feast of Saint Andrew, Apostle', 'Red');
insert into cal values ('2026-12-06', 'Second Sunday of Advent', 'The second Sunday of Advent', 'Purple');
insert into cal values ('2026-12-14', 'Saint John of the Cross', 'Memorial of Saint John of the Cross, Priest and Doctor of the Church', 'White');
insert into cal values ('2026-12-20', 'Fourth Sunday of Advent', 'The fourth Sunday of Advent', 'Purple');
insert into cal values ('2026-12-25', 'Nativity of the Lord', 'Solemnity of the Nativity of the Lord (Christmas)', 'White');
insert into cal values ('2027-01-01', 'Mary, Mother of God', 'Solemnity of Mary, the Holy Mother of God', 'White');
insert into cal values ('2027-01-03', 'Epiphany of the Lord', 'Solemnity of the Epiphany of the Lord', 'White');
insert into cal values ('2027-01-17', 'Second Sunday in Ordinary Time', 'Sunday in Ordinary Time', 'Green');
insert into cal values ('2027-01-19', 'Tuesday of the Second Week in Ordinary Time', 'Weekday in Ordinary Time', 'Green');
-- a month far from any start's window, which only a move of the calendar loads
insert into cal values ('2031-06-22', 'Twelfth Sunday in Ordinary Time', 'Sunday in Ordinary Time', 'Green');
