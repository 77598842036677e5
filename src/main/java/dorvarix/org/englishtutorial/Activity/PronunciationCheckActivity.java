/*
 * Shows pronunciation entries in six groups (short vowels, long vowels, double vowel sounds,
 * voiced, voiceless and other consonants) and opens a detail screen for the entry the user taps.
 * initContent inflates the layout and sets up the toolbar. It then calls bindViews, which fills
 * each text view from a Constants array and registers this activity as the click listener on each
 * matching ll_ container, and it requests a banner ad last. A tap sends the container's id through
 * onClick. onClick maps the id to a group prefix, that group's label and the entry at the same
 * index in the group's parallel id array, and passes them to openDetail. The toolbar's up arrow is
 * routed to onBackPressed.
 */
package dorvarix.org.englishtutorial.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AdUtils;
import dorvarix.org.englishtutorial.Utility.Constants;

/**
 * One activity instance serves as the click listener for all 44 tappable containers, so every tap
 * arrives in the single onClick below and is told apart only by the view id.
 */
public class PronunciationCheckActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each TextView field shows one entry of a Constants array, and the array index is the field's
     * number minus one; for example, voicedConsonant7 shows Constants.voicedConsonants[6]. Where a
     * field is declared has no effect, so voicedConsonant7 and voicedConsonant8 being listed apart
     * from the other voiced fields changes nothing.
     */
    TextView voicedConsonant7;
    TextView voicedConsonant8;
    TextView voicelessConsonant1;
    TextView voicelessConsonant2;
    TextView voicelessConsonant3;
    TextView voicelessConsonant4;
    TextView voicelessConsonant5;
    TextView voicelessConsonant6;
    TextView voicelessConsonant7;
    TextView voicelessConsonant8;
    TextView otherConsonant1;
    TextView otherConsonant2;
    TextView otherConsonant3;
    TextView otherConsonant4;
    TextView otherConsonant5;
    TextView otherConsonant6;
    TextView otherConsonant7;
    TextView otherConsonant8;
    /**
     * Seven short-vowel fields, matching indexes 0 to 6 of Constants.shortVowels.
     */
    TextView shortVowel1;
    TextView shortVowel2;
    TextView shortVowel3;
    TextView shortVowel4;
    TextView shortVowel5;
    TextView shortVowel6;
    TextView shortVowel7;
    /**
     * Five long-vowel fields, matching indexes 0 to 4 of Constants.longVowels.
     */
    TextView longVowel1;
    TextView longVowel2;
    TextView longVowel3;
    TextView longVowel4;
    TextView longVowel5;
    /**
     * Eight double-vowel fields, matching indexes 0 to 7 of Constants.doubleVowelSounds.
     */
    TextView doubleVowel1;
    TextView doubleVowel2;
    TextView doubleVowel3;
    TextView doubleVowel4;
    TextView doubleVowel5;
    TextView doubleVowel6;
    TextView doubleVowel7;
    TextView doubleVowel8;
    TextView voicedConsonant1;
    TextView voicedConsonant2;
    TextView voicedConsonant3;
    TextView voicedConsonant4;
    TextView voicedConsonant5;
    TextView voicedConsonant6;

    /**
     * Builds the screen in a fixed order: setupToolbar and bindViews look up ids that belong to
     * R.layout.activity_pronunciation_check, so they must run after inflateLayout.
     */
    @Override
    public void initContent() {
        // Must come first, because every findViewById below searches the views this layout
        // provides; any id it lacks comes back null.
        inflateLayout(R.layout.activity_pronunciation_check);
        // The literal passed here becomes the action bar title, replacing any default title the
        // activity would otherwise show.
        setupToolbar("Pronunciation");
        // Text and click listeners are set here, before the ad request, so the lesson rows are
        // usable even if the ad never loads.
        bindViews();

        // The view with id adViewtop is cast to RelativeLayout before being handed to AdUtils; if
        // the layout declares that view as another type, the cast throws ClassCastException.
        AdUtils.loadBannerAd(this, (RelativeLayout) findViewById(R.id.adViewtop));
    }

    /**
     * Makes the layout's Toolbar act as the action bar and gives it an up arrow and a title.
     * getSupportActionBar is dereferenced without a null check, so R.id.toolbar must exist in the
     * inflated layout.
     */
    private void setupToolbar(String title) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The up arrow appears as the menu item android.R.id.home, which onOptionsItemSelected
        // turns into a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    /**
     * Handles six groups in turn, each in the same three steps: look up the tv_ text views, set
     * each one's text from the group's Constants array, and register this activity on each ll_
     * container. A missing id gives null and the following setText throws NullPointerException. A
     * view that is not a TextView makes the cast throw ClassCastException.
     */
    private void bindViews() {
        // Short vowels: seven rows, so Constants.shortVowels needs at least 7 entries or the
        // setText calls throw ArrayIndexOutOfBoundsException.
        this.shortVowel1 = (TextView) findViewById(R.id.tv_short_vowels_1);
        this.shortVowel2 = (TextView) findViewById(R.id.tv_short_vowels_2);
        this.shortVowel3 = (TextView) findViewById(R.id.tv_short_vowels_3);
        this.shortVowel4 = (TextView) findViewById(R.id.tv_short_vowels_4);
        this.shortVowel5 = (TextView) findViewById(R.id.tv_short_vowels_5);
        this.shortVowel6 = (TextView) findViewById(R.id.tv_short_vowels_6);
        this.shortVowel7 = (TextView) findViewById(R.id.tv_short_vowels_7);
        // Row n shows entry n minus one; for example, tv_short_vowels_3 gets
        // Constants.shortVowels[2], the same entry onClick later puts into the title for
        // ll_short_vowels_3.
        this.shortVowel1.setText(Constants.shortVowels[0]);
        this.shortVowel2.setText(Constants.shortVowels[1]);
        this.shortVowel3.setText(Constants.shortVowels[2]);
        this.shortVowel4.setText(Constants.shortVowels[3]);
        this.shortVowel5.setText(Constants.shortVowels[4]);
        this.shortVowel6.setText(Constants.shortVowels[5]);
        this.shortVowel7.setText(Constants.shortVowels[6]);
        // Listeners go on the ll_ containers, not on the tv_ text views, so onClick sees ll_ ids;
        // only those ids have cases there.
        findViewById(R.id.ll_short_vowels_1).setOnClickListener(this);
        findViewById(R.id.ll_short_vowels_2).setOnClickListener(this);
        findViewById(R.id.ll_short_vowels_3).setOnClickListener(this);
        findViewById(R.id.ll_short_vowels_4).setOnClickListener(this);
        findViewById(R.id.ll_short_vowels_5).setOnClickListener(this);
        findViewById(R.id.ll_short_vowels_6).setOnClickListener(this);
        findViewById(R.id.ll_short_vowels_7).setOnClickListener(this);
        // Long vowels: five rows, reading indexes 0 to 4 of Constants.longVowels.
        this.longVowel1 = (TextView) findViewById(R.id.tv_long_vowels_1);
        this.longVowel2 = (TextView) findViewById(R.id.tv_long_vowels_2);
        this.longVowel3 = (TextView) findViewById(R.id.tv_long_vowels_3);
        this.longVowel4 = (TextView) findViewById(R.id.tv_long_vowels_4);
        this.longVowel5 = (TextView) findViewById(R.id.tv_long_vowels_5);
        this.longVowel1.setText(Constants.longVowels[0]);
        this.longVowel2.setText(Constants.longVowels[1]);
        this.longVowel3.setText(Constants.longVowels[2]);
        this.longVowel4.setText(Constants.longVowels[3]);
        this.longVowel5.setText(Constants.longVowels[4]);
        // Registers the five long-vowel containers; onClick handles exactly ll_long_vowels_1 to
        // ll_long_vowels_5.
        findViewById(R.id.ll_long_vowels_1).setOnClickListener(this);
        findViewById(R.id.ll_long_vowels_2).setOnClickListener(this);
        findViewById(R.id.ll_long_vowels_3).setOnClickListener(this);
        findViewById(R.id.ll_long_vowels_4).setOnClickListener(this);
        findViewById(R.id.ll_long_vowels_5).setOnClickListener(this);
        // Double vowel sounds: eight rows, so Constants.doubleVowelSounds needs at least 8
        // entries.
        this.doubleVowel1 = (TextView) findViewById(R.id.tv_double_vowel_sounds_1);
        this.doubleVowel2 = (TextView) findViewById(R.id.tv_double_vowel_sounds_2);
        this.doubleVowel3 = (TextView) findViewById(R.id.tv_double_vowel_sounds_3);
        this.doubleVowel4 = (TextView) findViewById(R.id.tv_double_vowel_sounds_4);
        this.doubleVowel5 = (TextView) findViewById(R.id.tv_double_vowel_sounds_5);
        this.doubleVowel6 = (TextView) findViewById(R.id.tv_double_vowel_sounds_6);
        this.doubleVowel7 = (TextView) findViewById(R.id.tv_double_vowel_sounds_7);
        this.doubleVowel8 = (TextView) findViewById(R.id.tv_double_vowel_sounds_8);
        this.doubleVowel1.setText(Constants.doubleVowelSounds[0]);
        this.doubleVowel2.setText(Constants.doubleVowelSounds[1]);
        this.doubleVowel3.setText(Constants.doubleVowelSounds[2]);
        this.doubleVowel4.setText(Constants.doubleVowelSounds[3]);
        this.doubleVowel5.setText(Constants.doubleVowelSounds[4]);
        this.doubleVowel6.setText(Constants.doubleVowelSounds[5]);
        this.doubleVowel7.setText(Constants.doubleVowelSounds[6]);
        this.doubleVowel8.setText(Constants.doubleVowelSounds[7]);
        // Registers the eight double-vowel containers, which the first switch in onClick checks.
        findViewById(R.id.ll_double_vowel_sounds_1).setOnClickListener(this);
        findViewById(R.id.ll_double_vowel_sounds_2).setOnClickListener(this);
        findViewById(R.id.ll_double_vowel_sounds_3).setOnClickListener(this);
        findViewById(R.id.ll_double_vowel_sounds_4).setOnClickListener(this);
        findViewById(R.id.ll_double_vowel_sounds_5).setOnClickListener(this);
        findViewById(R.id.ll_double_vowel_sounds_6).setOnClickListener(this);
        findViewById(R.id.ll_double_vowel_sounds_7).setOnClickListener(this);
        findViewById(R.id.ll_double_vowel_sounds_8).setOnClickListener(this);
        // Voiced consonants: eight rows from indexes 0 to 7 of Constants.voicedConsonants.
        this.voicedConsonant1 = (TextView) findViewById(R.id.tv_voiced_consonants_1);
        this.voicedConsonant2 = (TextView) findViewById(R.id.tv_voiced_consonants_2);
        this.voicedConsonant3 = (TextView) findViewById(R.id.tv_voiced_consonants_3);
        this.voicedConsonant4 = (TextView) findViewById(R.id.tv_voiced_consonants_4);
        this.voicedConsonant5 = (TextView) findViewById(R.id.tv_voiced_consonants_5);
        this.voicedConsonant6 = (TextView) findViewById(R.id.tv_voiced_consonants_6);
        this.voicedConsonant7 = (TextView) findViewById(R.id.tv_voiced_consonants_7);
        this.voicedConsonant8 = (TextView) findViewById(R.id.tv_voiced_consonants_8);
        this.voicedConsonant1.setText(Constants.voicedConsonants[0]);
        this.voicedConsonant2.setText(Constants.voicedConsonants[1]);
        this.voicedConsonant3.setText(Constants.voicedConsonants[2]);
        this.voicedConsonant4.setText(Constants.voicedConsonants[3]);
        this.voicedConsonant5.setText(Constants.voicedConsonants[4]);
        this.voicedConsonant6.setText(Constants.voicedConsonants[5]);
        this.voicedConsonant7.setText(Constants.voicedConsonants[6]);
        this.voicedConsonant8.setText(Constants.voicedConsonants[7]);

        // Registers the eight voiced-consonant containers; their cases sit in the innermost switch
        // of onClick.
        findViewById(R.id.ll_voiced_consonants_1).setOnClickListener(this);
        findViewById(R.id.ll_voiced_consonants_2).setOnClickListener(this);
        findViewById(R.id.ll_voiced_consonants_3).setOnClickListener(this);
        findViewById(R.id.ll_voiced_consonants_4).setOnClickListener(this);
        findViewById(R.id.ll_voiced_consonants_5).setOnClickListener(this);
        findViewById(R.id.ll_voiced_consonants_6).setOnClickListener(this);
        findViewById(R.id.ll_voiced_consonants_7).setOnClickListener(this);
        findViewById(R.id.ll_voiced_consonants_8).setOnClickListener(this);
        // Voiceless consonants: eight rows from indexes 0 to 7 of Constants.voicelessConsonants.
        this.voicelessConsonant1 = (TextView) findViewById(R.id.tv_voiceless_consonants_1);
        this.voicelessConsonant2 = (TextView) findViewById(R.id.tv_voiceless_consonants_2);
        this.voicelessConsonant3 = (TextView) findViewById(R.id.tv_voiceless_consonants_3);
        this.voicelessConsonant4 = (TextView) findViewById(R.id.tv_voiceless_consonants_4);
        this.voicelessConsonant5 = (TextView) findViewById(R.id.tv_voiceless_consonants_5);
        this.voicelessConsonant6 = (TextView) findViewById(R.id.tv_voiceless_consonants_6);
        this.voicelessConsonant7 = (TextView) findViewById(R.id.tv_voiceless_consonants_7);
        this.voicelessConsonant8 = (TextView) findViewById(R.id.tv_voiceless_consonants_8);
        this.voicelessConsonant1.setText(Constants.voicelessConsonants[0]);
        this.voicelessConsonant2.setText(Constants.voicelessConsonants[1]);
        this.voicelessConsonant3.setText(Constants.voicelessConsonants[2]);
        this.voicelessConsonant4.setText(Constants.voicelessConsonants[3]);
        this.voicelessConsonant5.setText(Constants.voicelessConsonants[4]);
        this.voicelessConsonant6.setText(Constants.voicelessConsonants[5]);
        this.voicelessConsonant7.setText(Constants.voicelessConsonants[6]);
        this.voicelessConsonant8.setText(Constants.voicelessConsonants[7]);
        // Registers the eight voiceless-consonant containers, handled in the same innermost switch
        // as the voiced ones.
        findViewById(R.id.ll_voiceless_consonants_1).setOnClickListener(this);
        findViewById(R.id.ll_voiceless_consonants_2).setOnClickListener(this);
        findViewById(R.id.ll_voiceless_consonants_3).setOnClickListener(this);
        findViewById(R.id.ll_voiceless_consonants_4).setOnClickListener(this);
        findViewById(R.id.ll_voiceless_consonants_5).setOnClickListener(this);
        findViewById(R.id.ll_voiceless_consonants_6).setOnClickListener(this);
        findViewById(R.id.ll_voiceless_consonants_7).setOnClickListener(this);
        findViewById(R.id.ll_voiceless_consonants_8).setOnClickListener(this);


        // Other consonants: same steps as the groups above. These assignments omit this. but write
        // the same fields.
        otherConsonant1 = (TextView) findViewById(R.id.tv_other_consonants_1);
        otherConsonant2 = (TextView) findViewById(R.id.tv_other_consonants_2);
        otherConsonant3 = (TextView) findViewById(R.id.tv_other_consonants_3);
        otherConsonant4 = (TextView) findViewById(R.id.tv_other_consonants_4);
        otherConsonant5 = (TextView) findViewById(R.id.tv_other_consonants_5);
        otherConsonant6 = (TextView) findViewById(R.id.tv_other_consonants_6);
        otherConsonant7 = (TextView) findViewById(R.id.tv_other_consonants_7);
        otherConsonant8 = (TextView) findViewById(R.id.tv_other_consonants_8);
        // Constants.otherConsonants needs at least 8 entries for these eight assignments.
        otherConsonant1.setText(Constants.otherConsonants[0]);
        otherConsonant2.setText(Constants.otherConsonants[1]);
        otherConsonant3.setText(Constants.otherConsonants[2]);
        otherConsonant4.setText(Constants.otherConsonants[3]);
        otherConsonant5.setText(Constants.otherConsonants[4]);
        otherConsonant6.setText(Constants.otherConsonants[5]);
        otherConsonant7.setText(Constants.otherConsonants[6]);
        otherConsonant8.setText(Constants.otherConsonants[7]);

        // Registers the last eight containers, bringing the total to 44, one per case in onClick.
        findViewById(R.id.ll_other_consonants_1).setOnClickListener(this);
        findViewById(R.id.ll_other_consonants_2).setOnClickListener(this);
        findViewById(R.id.ll_other_consonants_3).setOnClickListener(this);
        findViewById(R.id.ll_other_consonants_4).setOnClickListener(this);
        findViewById(R.id.ll_other_consonants_5).setOnClickListener(this);
        findViewById(R.id.ll_other_consonants_6).setOnClickListener(this);
        findViewById(R.id.ll_other_consonants_7).setOnClickListener(this);
        findViewById(R.id.ll_other_consonants_8).setOnClickListener(this);
    }

    /**
     * Only the up arrow is handled here; all other menu items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Handles the up arrow as if the device back button had been pressed.
            onBackPressed();
            // Returning true marks the item as consumed, so the superclass never sees it.
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Maps a tapped container id to a title and a category id through nested switches: each
     * default falls to the next switch on the same id, and each matching case calls openDetail and
     * returns at once. For example, a tap on ll_long_vowels_3 matches nothing in the first switch,
     * matches in the second, and opens the detail with title "Long vowels/" followed by
     * Constants.longVowels[2] and category Constants.longVowelIds[2].
     */
    @Override
    public void onClick(View view) {
        // Double vowel sounds: the label array and Constants.doubleVowelSoundIds are read at the
        // same index, so entry i of one must match entry i of the other.
        switch (view.getId()) {
            case R.id.ll_double_vowel_sounds_1:
                openDetail("Double vowel sounds/" + Constants.doubleVowelSounds[0], Constants.doubleVowelSoundIds[0]);
                return;
            case R.id.ll_double_vowel_sounds_2:
                openDetail("Double vowel sounds/" + Constants.doubleVowelSounds[1], Constants.doubleVowelSoundIds[1]);
                return;
            case R.id.ll_double_vowel_sounds_3:
                openDetail("Double vowel sounds/" + Constants.doubleVowelSounds[2], Constants.doubleVowelSoundIds[2]);
                return;
            case R.id.ll_double_vowel_sounds_4:
                openDetail("Double vowel sounds/" + Constants.doubleVowelSounds[3], Constants.doubleVowelSoundIds[3]);
                return;
            case R.id.ll_double_vowel_sounds_5:
                openDetail("Double vowel sounds/" + Constants.doubleVowelSounds[4], Constants.doubleVowelSoundIds[4]);
                return;
            case R.id.ll_double_vowel_sounds_6:
                openDetail("Double vowel sounds/" + Constants.doubleVowelSounds[5], Constants.doubleVowelSoundIds[5]);
                return;
            case R.id.ll_double_vowel_sounds_7:
                openDetail("Double vowel sounds/" + Constants.doubleVowelSounds[6], Constants.doubleVowelSoundIds[6]);
                return;
            case R.id.ll_double_vowel_sounds_8:
                openDetail("Double vowel sounds/" + Constants.doubleVowelSounds[7], Constants.doubleVowelSoundIds[7]);
                return;
            // An id not among the double-vowel containers drops to the next switch over the same
            // id.
            default:
                // Long vowels: indexes 0 to 4 of Constants.longVowels and Constants.longVowelIds
                // are used together.
                switch (view.getId()) {
                    case R.id.ll_long_vowels_1:
                        openDetail("Long vowels/" + Constants.longVowels[0], Constants.longVowelIds[0]);
                        return;
                    case R.id.ll_long_vowels_2:
                        openDetail("Long vowels/" + Constants.longVowels[1], Constants.longVowelIds[1]);
                        return;
                    case R.id.ll_long_vowels_3:
                        openDetail("Long vowels/" + Constants.longVowels[2], Constants.longVowelIds[2]);
                        return;
                    case R.id.ll_long_vowels_4:
                        openDetail("Long vowels/" + Constants.longVowels[3], Constants.longVowelIds[3]);
                        return;
                    case R.id.ll_long_vowels_5:
                        openDetail("Long vowels/" + Constants.longVowels[4], Constants.longVowelIds[4]);
                        return;
                    default:
                        // Other consonants: both Constants.otherConsonants and
                        // Constants.otherConsonantIds need at least 8 entries.
                        switch (view.getId()) {
                            case R.id.ll_other_consonants_1:
                                openDetail("Other consonants/" + Constants.otherConsonants[0], Constants.otherConsonantIds[0]);
                                return;
                            case R.id.ll_other_consonants_2:
                                openDetail("Other consonants/" + Constants.otherConsonants[1], Constants.otherConsonantIds[1]);
                                return;
                            case R.id.ll_other_consonants_3:
                                openDetail("Other consonants/" + Constants.otherConsonants[2], Constants.otherConsonantIds[2]);
                                return;
                            case R.id.ll_other_consonants_4:
                                openDetail("Other consonants/" + Constants.otherConsonants[3], Constants.otherConsonantIds[3]);
                                return;
                            case R.id.ll_other_consonants_5:
                                openDetail("Other consonants/" + Constants.otherConsonants[4], Constants.otherConsonantIds[4]);
                                return;
                            case R.id.ll_other_consonants_6:
                                openDetail("Other consonants/" + Constants.otherConsonants[5], Constants.otherConsonantIds[5]);
                                return;
                            case R.id.ll_other_consonants_7:
                                openDetail("Other consonants/" + Constants.otherConsonants[6], Constants.otherConsonantIds[6]);
                                return;
                            case R.id.ll_other_consonants_8:
                                openDetail("Other consonants/" + Constants.otherConsonants[7], Constants.otherConsonantIds[7]);
                                return;
                            default:
                                // Short vowels: seven cases, reading indexes 0 to 6 of
                                // Constants.shortVowels and Constants.shortVowelIds.
                                switch (view.getId()) {
                                    case R.id.ll_short_vowels_1:
                                        openDetail("Short vowels/" + Constants.shortVowels[0], Constants.shortVowelIds[0]);
                                        return;
                                    case R.id.ll_short_vowels_2:
                                        openDetail("Short vowels/" + Constants.shortVowels[1], Constants.shortVowelIds[1]);
                                        return;
                                    case R.id.ll_short_vowels_3:
                                        openDetail("Short vowels/" + Constants.shortVowels[2], Constants.shortVowelIds[2]);
                                        return;
                                    case R.id.ll_short_vowels_4:
                                        openDetail("Short vowels/" + Constants.shortVowels[3], Constants.shortVowelIds[3]);
                                        return;
                                    case R.id.ll_short_vowels_5:
                                        openDetail("Short vowels/" + Constants.shortVowels[4], Constants.shortVowelIds[4]);
                                        return;
                                    case R.id.ll_short_vowels_6:
                                        openDetail("Short vowels/" + Constants.shortVowels[5], Constants.shortVowelIds[5]);
                                        return;
                                    case R.id.ll_short_vowels_7:
                                        openDetail("Short vowels/" + Constants.shortVowels[6], Constants.shortVowelIds[6]);
                                        return;
                                    default:
                                        // The innermost switch holds two groups, voiced then
                                        // voiceless consonants, eight cases each.
                                        switch (view.getId()) {
                                            case R.id.ll_voiced_consonants_1:
                                                openDetail("Voiced consonants/" + Constants.voicedConsonants[0], Constants.voicedConsonantIds[0]);
                                                return;
                                            case R.id.ll_voiced_consonants_2:
                                                openDetail("Voiced consonants/" + Constants.voicedConsonants[1], Constants.voicedConsonantIds[1]);
                                                return;
                                            case R.id.ll_voiced_consonants_3:
                                                openDetail("Voiced consonants/" + Constants.voicedConsonants[2], Constants.voicedConsonantIds[2]);
                                                return;
                                            case R.id.ll_voiced_consonants_4:
                                                openDetail("Voiced consonants/" + Constants.voicedConsonants[3], Constants.voicedConsonantIds[3]);
                                                return;
                                            case R.id.ll_voiced_consonants_5:
                                                openDetail("Voiced consonants/" + Constants.voicedConsonants[4], Constants.voicedConsonantIds[4]);
                                                return;
                                            case R.id.ll_voiced_consonants_6:
                                                openDetail("Voiced consonants/" + Constants.voicedConsonants[5], Constants.voicedConsonantIds[5]);
                                                return;
                                            case R.id.ll_voiced_consonants_7:
                                                openDetail("Voiced consonants/" + Constants.voicedConsonants[6], Constants.voicedConsonantIds[6]);
                                                return;
                                            case R.id.ll_voiced_consonants_8:
                                                openDetail("Voiced consonants/" + Constants.voicedConsonants[7], Constants.voicedConsonantIds[7]);
                                                return;
                                            // Voiceless cases live in the same switch as the
                                            // voiced ones; the title prefix and both arrays change
                                            // to the voiceless set.
                                            case R.id.ll_voiceless_consonants_1:
                                                openDetail("Voiceless consonants/" + Constants.voicelessConsonants[0], Constants.voicelessConsonantIds[0]);
                                                return;
                                            case R.id.ll_voiceless_consonants_2:
                                                openDetail("Voiceless consonants/" + Constants.voicelessConsonants[1], Constants.voicelessConsonantIds[1]);
                                                return;
                                            case R.id.ll_voiceless_consonants_3:
                                                openDetail("Voiceless consonants/" + Constants.voicelessConsonants[2], Constants.voicelessConsonantIds[2]);
                                                return;
                                            case R.id.ll_voiceless_consonants_4:
                                                openDetail("Voiceless consonants/" + Constants.voicelessConsonants[3], Constants.voicelessConsonantIds[3]);
                                                return;
                                            case R.id.ll_voiceless_consonants_5:
                                                openDetail("Voiceless consonants/" + Constants.voicelessConsonants[4], Constants.voicelessConsonantIds[4]);
                                                return;
                                            case R.id.ll_voiceless_consonants_6:
                                                openDetail("Voiceless consonants/" + Constants.voicelessConsonants[5], Constants.voicelessConsonantIds[5]);
                                                return;
                                            case R.id.ll_voiceless_consonants_7:
                                                openDetail("Voiceless consonants/" + Constants.voicelessConsonants[6], Constants.voicelessConsonantIds[6]);
                                                return;
                                            case R.id.ll_voiceless_consonants_8:
                                                openDetail("Voiceless consonants/" + Constants.voicelessConsonants[7], Constants.voicelessConsonantIds[7]);
                                                return;
                                            // An id that matches none of the 44 cases does
                                            // nothing, so a view given this listener elsewhere
                                            // without a case here stays inert.
                                            default:
                                                return;
                                        }
                                }
                        }
                }
        }
    }

    /**
     * Starts the detail screen with two extras: title under "title" and categoryId under "cat_id". The
     * receiving screen must read them with the same key strings, and must read cat_id as an int,
     * or it gets its default value instead.
     */
    private void openDetail(String title, int categoryId) {
        // Explicit intent naming PronuncationCheckDesActivity as its target, so no other app can
        // receive it.
        Intent intent = new Intent(this, PronuncationCheckDesActivity.class);
        // The title is the group prefix, a slash, and the entry's label, as built in onClick.
        intent.putExtra("title", title);
        intent.putExtra("cat_id", categoryId);
        // With no intent flags, the detail screen opens on top of this one and back returns here.
        startActivity(intent);
    }
}
