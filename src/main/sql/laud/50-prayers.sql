-- Prayers, Latin prayers (lat, with their English in lae), the examination of conscience pages
-- and the stations of the cross. Texts for es are read as ISO-8859-1, so they stay ASCII here.
insert into prayers values ('pr_glorybe.html', 'Glory Be', 'Basic Prayers', 'en', 'The Doxology', '<p>Glory be to the Father, and to the Son, and to the Holy Spirit.</p>' || char(10));
insert into prayers values ('pr_hailholyqueen.html', 'Hail, Holy Queen', 'Marian Prayers', 'en', 'Salve Regina', '<p>Hail, holy Queen, Mother of mercy, our life, our sweetness and our hope.</p>' || char(10));
insert into prayers values ('pr_padrenuestro.html', 'Padre Nuestro', 'Oraciones', 'es', '', '<p>Padre nuestro, que est&aacute;s en el cielo, santificado sea tu nombre.</p>' || char(10));

insert into prayers values ('pr_avemaria.html', 'Ave Maria', 'Orationes', 'lat', '', '<p>Ave Maria, gratia plena, Dominus tecum.</p>' || char(10));
insert into prayers values ('pr_salveregina.html', 'Salve Regina', 'Antiphonae Marianae', 'lat', '', '<p>Salve, Regina, mater misericordiae, vita, dulcedo, et spes nostra, salve.</p>' || char(10));
insert into prayers values ('paternoster.html', 'Our Father', '_', 'lae', '', '<p>Our Father, who art in heaven, hallowed be thy name.</p>' || char(10));
insert into prayers values ('pr_avemaria.html', 'Hail Mary', '_', 'lae', '', '<p>Hail Mary, full of grace, the Lord is with thee.</p>' || char(10));
insert into prayers values ('pr_salveregina.html', 'Hail, Holy Queen', '_', 'lae', '', '<p>Hail, holy Queen, Mother of mercy, our life, our sweetness and our hope, hail.</p>' || char(10));

-- confession.html: ConfessionActivity puts the unticked questions in place of _______.
insert into prayers values ('confession.html', 'Confession', '_', 'en', '', '<h3>My confession</h3><p>Bless me, Father, for I have sinned. These are my sins:</p>_______<p>For these and all my sins I am sorry.</p>' || char(10));
insert into prayers values ('confession.html', 'Confesion', '_', 'es', '', '<h3>Mi confesi&oacute;n</h3><p>Bend&iacute;game, Padre, porque he pecado:</p>_______<p>De estos y de todos mis pecados me arrepiento.</p>' || char(10));
insert into prayers values ('confession.html', 'Confessione', '_', 'it', '', '<h3>La mia confessione</h3><p>Padre, ho peccato:</p>_______<p>Mi pento di tutti i miei peccati.</p>' || char(10));
insert into prayers values ('psalm51.html', 'Psalm 51', '_', 'en', '', '<h3>Psalm 51</h3><p>Have mercy on me, O God, according to your steadfast love.</p>' || char(10));
insert into prayers values ('dailyec.html', 'Daily Examination of Conscience', '_', 'en', '', '<h3>Daily Examination of Conscience</h3><p>Give thanks, ask for light, review the day, face your shortcomings, look toward tomorrow.</p>' || char(10));

-- The stations: sta<N><variant>.html for N = 0..14 and the variants '', _s, _jp and _li.
insert into prayers
with recursive st(n) as (values (0) union all select n + 1 from st where n < 14), va(v) as (values (''), ('_s'), ('_jp'), ('_li'))
select 'sta' || n || v || '.html', 'Station ' || n, '_', 'en', '',
	'<h3>Station ' || n || '</h3><p>We adore you, O Christ, and we praise you, because by your holy Cross you have redeemed the world.</p>' || char(10)
from st, va;
