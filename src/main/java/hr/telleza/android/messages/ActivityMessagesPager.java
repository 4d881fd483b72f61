package hr.telleza.android.messages;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.view.Menu;

import hr.telleza.android.adapter.FragmentTabAdapter;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.SberbankActivityBase;
import hr.telleza.android.utils.BankingUtils;

import java.util.ArrayList;

/**
 * Pages through the messages FragmentMessages hands over in "messagesArray", starting at
 * "position". An unread message that is paged to is tagged READ through
 * MessagesPagerLoaderCallbacks; the one opened from the list is tagged by the list itself.
 */
public class ActivityMessagesPager extends SberbankActivityBase implements ViewPager.OnPageChangeListener {

	Long selectedId;
	private ArrayList messages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (BankingUtils.shouldShowLogin(this)) {
			finish();
		} else {
			setContentView(R.layout.activity_messages_pager);
			setTitle(R.string.title_messages);

			Bundle extras = getIntent().getExtras();
			messages = extras.getParcelableArrayList("messagesArray");

			FragmentTabAdapter adapter = new FragmentTabAdapter(this);
			for (Object o : messages) {
				Message message = (Message) o;
				Bundle args = new Bundle();
				args.putString("messageDate", message.getDate());
				args.putString("messageTitle", message.getTitle());
				args.putString("messageContent", message.getContent());
				args.putString("messageSender", message.getSender());
				adapter.addTab(FragmentReadMessage.class, args);
			}

			ViewPager pager = (ViewPager) findViewById(R.id.pager_messages);
			pager.setAdapter(adapter);
			pager.setCurrentItem(extras.getInt("position"));
			// Set after the first page is chosen, so only later page changes mark messages.
			pager.setOnPageChangeListener(this);
		}
	}

	@Override
	public void onPageSelected(int position) {
		Message message = (Message) messages.get(position);
		if (message.isUnread()) {
			message.setUnread(false);
			selectedId = message.getMessageId();
			getSupportLoaderManager().initLoader(selectedId.intValue(), null, new MessagesPagerLoaderCallbacks(this));
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.header));
		getSupportActionBar().setLogo(R.drawable.invisible_placeholder);
		return true;
	}
}
