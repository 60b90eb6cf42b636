/*
 * Drives the lucky-draw screen and the prize list against the running shop server. A member with
 * one chance draws, and the test checks that the result dialog, the lit panel cell and the newest
 * draw_records row agree. The dialog is found among Robolectric's shown dialogs by its title view.
 * A member with no chance sees a disabled draw button and an empty prize list.
 */
package com.lorriza.zdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.lorriza.zdm_new.ui.activity.redpacket.MyPrizeActivity;
import com.lorriza.zdm_new.ui.activity.redpacket.RoundGameActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


/** The lucky draw (nothing in the app opens it: the host does) and my prizes. */
public class DrawTest extends ShopTestBase {

    /** The draw's result dialog (WinDialog) when it shows. */
    private static Dialog result() {
        // Only a still-showing dialog whose layout holds the title view counts, so other dialogs
        // and a dismissed result are skipped; the result is null until the draw answers.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.tv_win_title) != null) return d;
        return null;
    }

    @Test
    public void drawOnceShowsTheServersPrizeInMyPrizesAndUsesTheLastChance() throws Exception {
        loginAs("zhangsan");
        RoundGameActivity game = Robolectric.buildActivity(RoundGameActivity.class).setup().get();
        View root = game.getWindow().getDecorView();
        View draw = game.findViewById(R.id.btn_action);
        // The click below needs the button enabled, so the wait covers that as well as the
        // one-chance text.
        await("one chance", () -> withText(root, "还有1次机会") != null && draw.isEnabled());
        assertTrue(((TextView) game.findViewById(R.id.tv_rule_content)).getText().toString().startsWith("1. 每单消费满99元"));
        View panel = game.findViewById(R.id.lucky_panel);   // the eight prizes, the first at the top left
        assertEquals("5元红包", ((TextView) find(panel, v -> v instanceof TextView)).getText().toString());
        await("the winners", () -> withText(root, "中奖记录：138****0003  获得50积分") != null);

        click(draw);
        await("the result", () -> result() != null);
        JSONArray records = new JSONArray(table("draw_records"));
        // The last row is taken as the draw just made; the member_id check confirms it is member
        // 1's.
        JSONObject mine = records.getJSONObject(records.length() - 1);
        assertEquals("1", mine.getString("member_id"));
        String prize = mine.getString("prize");
        Dialog dialog = result();
        // A record of type 3 must show the no-prize string as the title; any other type shows the
        // prize name.
        assertEquals(mine.getString("type").equals("3") ? game.getString(R.string.win_dialog_no_prize_info) : prize,
                ((TextView) dialog.findViewById(R.id.tv_win_title)).getText().toString());
        // The stopped cell is the first view whose GradientDrawable fill is 0xFFFFC107.
        View lit = find(panel, v -> v.getBackground() instanceof GradientDrawable
                && ((GradientDrawable) v.getBackground()).getColor().getDefaultColor() == 0xFFFFC107);
        assertEquals(prize, ((TextView) find(lit, v -> v instanceof TextView)).getText().toString());   // the cell it stopped on
        await("no chance left", () -> withText(root, "还有0次机会") != null);
        assertFalse(draw.isEnabled());

        click(dialog.findViewById(R.id.btn_win_ok));
        click(game.findViewById(R.id.btn_my_owen));
        MyPrizeActivity prizes = next(MyPrizeActivity.class);
        await("my prize", () -> withText(prizes.getWindow().getDecorView(), prize) != null);
    }

    @Test
    public void myPrizesEmptyAndNoChanceForANewcomer() {
        loginAs("lisi");
        RoundGameActivity game = Robolectric.buildActivity(RoundGameActivity.class).setup().get();
        // With zero chances the draw is never clicked, only the disabled button checked.
        await("no chance", () -> withText(game.getWindow().getDecorView(), "还有0次机会") != null);
        assertFalse(game.findViewById(R.id.btn_action).isEnabled());
        click(game.findViewById(R.id.btn_my_owen));
        MyPrizeActivity prizes = next(MyPrizeActivity.class);
        await("the empty text", () -> prizes.findViewById(R.id.tv_no_data).isShown());
    }
}
