<html><body><div class="CS_Textblock_Text">Tuesday of the Third Week of Advent</div>
<h4>Reading 1 Zephaniah 3:1-2, 9-13</h4>
<p>Woe to the city, rebellious and polluted. I will change the speech of the peoples to a pure speech.</p>
<h4>Responsorial Psalm Psalm 34:2-3, 6-7, 17-18, 19 and 23</h4>
<p>R. The Lord hears the cry of the poor.</p>
<h4>Gospel Matthew 21:28-32</h4>
<p>A man had two sons. He came to the first and said, Son, go out and work in the vineyard today.</p>
</body></html>
