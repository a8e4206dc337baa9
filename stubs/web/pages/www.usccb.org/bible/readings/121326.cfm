<html><body><div class="CS_Textblock_Text">Sunday of the Third Week of Advent</div>
<h4>Reading 1 Isaiah 35:1-6a, 10</h4>
<p>The desert and the parched land will exult; the steppe will rejoice and bloom.</p>
<h4>Responsorial Psalm Psalm 146:6-7, 8-9, 9-10</h4>
<p>R. Lord, come and save us.</p>
<h4>Reading 2 James 5:7-10</h4>
<p>Be patient, brothers and sisters, until the coming of the Lord.</p>
<h4>Gospel Matthew 11:2-11</h4>
<p>Are you the one who is to come, or should we look for another?</p>
</body></html>
