-- Search (issue 4): a few prayers, en and lat, with words that SearchActivity finds through the
-- fts4 match on prayers.
insert into prayers values ('memorare.html', 'Memorare', 'Marian Prayers', 'en', '', '<p>Remember, O most gracious Virgin Mary, that never was it known that anyone who fled to thy protection was left unaided.</p>' || char(10));
insert into prayers values ('guardianangel.html', 'Angel of God', 'Basic Prayers', 'en', 'Prayer to the Guardian Angel', '<p>Angel of God, my guardian dear, to whom God''s love commits me here, ever this day be at my side, to light and guard, to rule and guide.</p>' || char(10));
insert into prayers values ('angeledei.html', 'Angele Dei', 'Orationes', 'lat', '', '<p>Angele Dei, qui custos es mei, me tibi commissum pietate superna illumina, custodi, rege et guberna.</p>' || char(10));
insert into prayers values ('angeledei.html', 'Angel of God', 'Orationes', 'lae', '', '<p>Angel of God, my guardian dear, to whom God''s love commits me here.</p>' || char(10));
insert into prayers values ('memorarelat.html', 'Memorare', 'Orationes', 'lat', '', '<p>Memorare, o piissima Virgo Maria, non esse auditum a saeculo quemquam ad tua currentem praesidia esse derelictum.</p>' || char(10));
