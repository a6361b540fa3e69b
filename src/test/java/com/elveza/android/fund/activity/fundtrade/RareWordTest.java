/*
 * Checks the rare-character search reached from the name page of account opening. The name page
 * starts FundSearchRarelyWordActivity for a result. The search page merges the shipped list with
 * the newer one from the StubServer, filters it as text is typed, and returns the picked character
 * with result code 187. The test hands that result back to the name page with receiveResult, which
 * inserts the character at the cursor.
 */
package com.elveza.android.fund.activity.fundtrade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.elveza.android.fund.CommunityTestSupport;
import com.elveza.android.fund.ui.sortlistview.WordEntry;
import com.elveza.android.smb.R;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/**
 * 生僻字: from the name page, the list the app ships (assets/rale.xml) updated to the server's newer
 * one, searched by pinyin; the character picked goes into the name.
 */
@RunWith(RobolectricTestRunner.class)
public class RareWordTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TradeTestSupport.start();
	}

	@After
	public void tearDown() {
		TradeTestSupport.stop(server);
	}

	@Test
	public void findsARareCharacterForTheName() throws Exception {
		FundOpenAccountInputNamePasswordActivity name = Robolectric.buildActivity(FundOpenAccountInputNamePasswordActivity.class,
				new Intent().putExtra("contextID", "C-none")).setup().get();
		EditText nameEdit = (EditText) name.findViewById(R.id.et_name);
		nameEdit.setText("王");
		// The cursor sits after 王, which is where the picked character goes.
		nameEdit.setSelection(1);
		name.findViewById(R.id.textview_rareWord).performClick();
		Intent toWords = shadowOf(name).getNextStartedActivityForResult().intent;

		FundSearchRarelyWordActivity words = Robolectric.buildActivity(FundSearchRarelyWordActivity.class, toWords).setup().get();
		// the shipped list has 9 characters, version 1; the server's version 2 adds 昇
		CommunityTestSupport.waitFor(() -> words.wordAdapter.getCount() == 10);
		((EditText) words.findViewById(R.id.filter_edit)).setText("sh");
		// Filtering by pinyin "sh" leaves only 昇, so position 0 is that character.
		assertEquals(1, words.wordAdapter.getCount());
		assertEquals("昇", ((WordEntry) words.wordAdapter.getItem(0)).getName());
		words.wordListView.performItemClick(null, 0, 0);
		assertEquals(187, shadowOf(words).getResultCode());

		// Robolectric does not route results between activities by itself, so the search page's
		// result code and Intent are passed to the name page by hand.
		shadowOf(name).receiveResult(toWords, 187, shadowOf(words).getResultIntent());
		assertEquals("王昇", nameEdit.getText().toString());
	}
}
