-- laud.db rows for the daily readings area: the dated daily prayers that Daily Prayer falls back
-- to when its source has no meditation, and the Order of Mass with the anchors of assets/en/oom.xml.
insert into prayers values ('2026-12-13.html', 'Daily Prayer', '_', 'en', '', '<p>Lord, you are near. Make my heart glad and patient as I wait for your coming.</p>' || char(10));
insert into prayers values ('2026-12-15.html', 'Daily Prayer', '_', 'en', '', '<p>Lord, teach me to say yes to you in deed and not only in word.</p>' || char(10));
update prayers set txt = '<h3>The Order of Mass</h3><h4><a name="intro">Introductory Rites</a></h4><p>Sign of the Cross, Greeting, Penitential Act, Gloria, Collect.</p><h4><a name="word">Liturgy of the Word</a></h4><p>First Reading, Responsorial Psalm, Second Reading, Gospel, Homily, Creed, Universal Prayer.</p><h4><a name="eucharist">Liturgy of the Eucharist</a></h4><p>Preparation of the Gifts, Eucharistic Prayer, Communion Rite.</p><h4><a name="concluding">Concluding Rites</a></h4><p>Blessing and Dismissal.</p>' || char(10)
	where fn = 'orderofmass.html' and loc = 'en';
