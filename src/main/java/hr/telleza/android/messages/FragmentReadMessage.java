/*
 * Displays one message's date, title, content and sender, read from the fragment arguments under
 * messageDate, messageTitle, messageContent and messageSender. Without arguments, the four text
 * views keep whatever the item_read_message layout defines.
 */
package hr.telleza.android.messages;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hr.telleza.android.jimba.CaRs.R;

public class FragmentReadMessage extends Fragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v;
		
		v = inflater.inflate(R.layout.item_read_message, container, false);
		
		TextView dateTimeView = (TextView) v.findViewById(R.id.text_date_time);
		TextView messageTitleView = (TextView) v.findViewById(R.id.text_message_title);
		TextView messageContentView = (TextView) v.findViewById(R.id.text_message_content);
		TextView messageSenderView = (TextView) v.findViewById(R.id.text_message_from_value);
		
		Bundle args = getArguments();
		
        // Bundle.getString returns null for a missing key, and setText then shows empty text.
        if (args != null) {
        	dateTimeView.setText(args.getString("messageDate"));
        	messageTitleView.setText(args.getString("messageTitle"));
        	messageContentView.setText(args.getString("messageContent"));
        	messageSenderView.setText(args.getString("messageSender"));
        }
	
		return v;
	}
}
