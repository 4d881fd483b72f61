package hr.telleza.android.messages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import hr.telleza.android.AppPreferences;
import hr.telleza.android.adapter.StickyHeaderAdapter;
import hr.telleza.android.jimba.ActivityHome;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.msgs.client.android.data.CriteriaQuery;
import hr.fenlevik.mobile.smap.services.msgs.client.android.data.Message;
import hr.fenlevik.mobile.smap.services.msgs.client.android.data.MessagesHolder;
import hr.fenlevik.mobile.smap.services.msgs.client.android.executors.DeleteMessagesExecutor;
import hr.fenlevik.mobile.smap.services.msgs.client.android.executors.GetMessagesExecutor;
import hr.fenlevik.mobile.smap.services.msgs.client.android.executors.MarkMessageAsExecutor;
import hr.fenlevik.mobile.smap.services.msgs.client.android.executors.MarkMessagesAsExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Lists messages in day sections, loads further pages as the end of the list is reached, and lets
 * checked messages be deleted or marked in action mode. Executor results come back by this
 * fragment's tag, and the host activity must be an ActivityHome.
 */
public class FragmentMessages extends SherlockFragment implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, MenuItem.OnMenuItemClickListener, eu.inmite.android.lib.dialogs.c,
		DeleteMessagesExecutor.DeleteMessagesResultHandler, DeleteMessagesExecutor.DeleteMessagesErrorHandler,
		GetMessagesExecutor.GetMessagesResultHandler, GetMessagesExecutor.GetMessagesErrorHandler,
		MarkMessageAsExecutor.MarkMessageAsResultHandler, MarkMessageAsExecutor.MarkMessageAsErrorHandler,
		MarkMessagesAsExecutor.MarkMessagesAsResultHandler, MarkMessagesAsExecutor.MarkMessagesAsErrorHandler {
	
	/**
	 * The canonical class name, used as the tag when a fresh instance replaces this one.
	 */
	public static final String fragmentTag = FragmentMessages.class.getCanonicalName();
	
	private View rootView;
	// adapter for list view
	private StickyHeaderAdapter adapter;
	
	// items displayed in the list view
	private ArrayList items = new ArrayList();
	
	// identifiers from the selected messages
	private ArrayList deleteIds;
	private ArrayList unreadIds;
	
	// list view
	private ListView listView;
	private Menu menu;
	
	private ActionMode actionMode;
	
	Long selectedMessageId;
	private FragmentManager fragmentManager;
	
	/**
	 * defaultPageSize is the number of rows each request asks for, and pageSize is how far offset
	 * moves on each scroll load. Both are 15.
	 */
	public static final Long defaultPageSize = 15l;
	public static final Long pageSize = 15l;
	/**
	 * limit grows with each loaded page so that onResume can refetch every loaded row in one
	 * request. After one scroll load, offset is 15 and limit is 30.
	 */
	private long limit;
	private long offset;
	private long totalCount;
	private int firstVisible;
	/**
	 * appending makes onMessages add to items instead of replacing them. loading blocks a second
	 * page request while one is still pending.
	 */
	private boolean appending = false;
	private boolean loading;
	
	private AppPreferences preferences;
	
	// is the action mode active
	private boolean actionModeActive = false;
	
	/**
	 * This is static, so it outlives the instance replaced in onSuccess3.
	 */
	public static int reopened = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		preferences = new AppPreferences(getActivity());
		
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		
		this.menu = menu;

		// No settings item is added when getCurrentUser() returns -2, and onResume shows the empty
		// state for that same value.
		if (preferences.getCurrentUser() != -2) {
			// add settings button
			menu.add(0, 1, 0, R.string.header_menu_title_settings).
					setIcon(R.drawable.ic_settings_cog).
					setOnMenuItemClickListener(this).
					setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_stickey_header_list_view, container, false);
		
		fragmentManager = getFragmentManager();
		
		getActivity().setTitle(R.string.title_messages); 
		
		// set main list view
		listView = (ListView) rootView.findViewById(R.id.list_main);
		
		// create adapter
		adapter = new StickyHeaderAdapter(getActivity());
		
		// Reset to one page here; later scroll loads raise it.
		limit = defaultPageSize;
		
		return rootView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
		final Bundle arguments = new Bundle();
		
		// Only messages without the READ tag go to the loader. selectedMessageId must be set first
		// because onCreateLoader reads it. initLoader reuses a loader that already has this id, so
		// each message is marked once per fragment.
		if (BankingUtils.isKeyAbsent("READ", ((Message) items.get(position)).getTags())) {
			selectedMessageId = ((Message) items.get(position)).getMessageId();
			
			getLoaderManager().initLoader(((Message) items.get(position)).getMessageId().intValue(), null, loaderCallbacks);
		}
		
		arguments.putInt("position", position);
		
		// The pager gets every loaded message, and position picks the starting page. The unread
		// flag is computed before the mark completes.
		ArrayList messages = new ArrayList();
		
		for (int i = 0; i < items.size(); i++) {
			messages.add(new hr.telleza.android.messages.Message(((Message) items.get(i)).getMessageId(), 
			((Message) items.get(i)).getTitle(), 
			((Message) items.get(i)).getContent(), 
			new SimpleDateFormat("dd.MM.yyyy. HH:mm").
					format(((Message) items.get(i)).getTime().getTime()), 
			((Message) items.get(i)).getSender(), 
			BankingUtils.isKeyAbsent("READ", ((Message) items.get(i)).getTags())));
		}
		
		arguments.putParcelableArrayList("messagesArray", messages);
		
		Intent i = new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(ActivityMessagesPager.class));
		i.putExtras(arguments);
		
		startActivity(i);
		
		((ActivityHome) getActivity()).setSelectedPosition(position);
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			// Id 1 is the item added in onCreateOptionsMenu. It starts the selection action mode,
			// which stops paging in onScroll.
			case 1:
				// action  mode
				actionMode = getSherlockActivity().startActionMode(new ActionModeCallback());
				actionModeActive = true;
				
				break;
	
			default:
				break;
		}
		
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		ArrayList ids = new ArrayList();
		
		CriteriaQuery criteriaQuery = new CriteriaQuery(ids);
		// Always restart from the first row. limit covers every page loaded so far, so the rebuilt
		// list keeps its length.
		offset = 0;
		criteriaQuery.setOffset(offset);
		criteriaQuery.setLimit(limit);
		
		// No request is made for this user value; the list is cleared and the empty-state texts
		// are shown.
		if (preferences.getCurrentUser() == -2) {
			rootView.findViewById(R.id.layout_no_content).setVisibility(View.VISIBLE);
			((TextView) rootView.findViewById(R.id.text_no_content)).setText(R.string.messages_list_no_messages_title);
			((TextView) rootView.findViewById(R.id.text_no_content_explanation)).setText(R.string.messages_list_no_messages_title);
			
			// set clear lists
			adapter.clear();
			
			// notify changes to adapter
			adapter.notifyDataSetChanged();
			
			// set adapter on list view
			listView.setAdapter(adapter);
			
			// refresh ui
			listView.invalidateViews();
			
			// set item click listener
			listView.setOnItemClickListener(this);
			
			// Set after setAdapter, because onScroll reads listView.getAdapter().
			listView.setOnScrollListener(this);
			
			// if this was an up or down navigation perform appropriate scroll
			if (firstVisible > 0) {
				listView.setSelection(firstVisible);
			}
		} else {
			// The result arrives in onMessages through the handler name, which is this fragment's
			// tag.
			GetMessagesExecutor executor = new GetMessagesExecutor();
			executor.setResultHandlerName(getTag());
			executor.setErrorHandlerName(getTag());
			
			executor.setQuery(criteriaQuery);
			executor.showIn(getFragmentManager());	
		}
		
		
	}

	/**
	 * Helper class used for handling the CAB menu
	 */
	private final class ActionModeCallback implements ActionMode.Callback {
		private ActionModeCallback() {
		}

		/**
		 * Item ids 2 and 3 must match the checks in onActionItemClicked.
		 */
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// add mark unread
			menu.add(0, 3, 0, R.string.messages_btn_unread)
					.setIcon(R.drawable.ic_action_unread)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			
			//Add delete
			menu.add(0, 2, 0, R.string.messages_btn_delete)
					.setIcon(R.drawable.btn_delete_normal)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Entering action mode shows the check box on every row, and onDestroyActionMode hides
			// them again.
			for (int i = 0; i < adapter.getCount(); i++) {
				((MessageItem) adapter.getItemAt(i)).setSelected(true);
			}
			
			// notify changes to adapter
			adapter.notifyDataSetChanged();
			
			// refresh ui
			listView.invalidateViews();

			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// delete or mark unread has been selected
			
			// reset the selected ids
			deleteIds = new ArrayList();
			unreadIds = new ArrayList();
			
			// loop though all mails
			for (int i = 0; i < adapter.getCount(); i++) {
				// check if mail is checked and if mail is not read, save the id
				if (((MessageItem) adapter.getItemAt(i)).isChecked() && !((MessageItem) adapter.getItemAt(i)).isRead()) {
					deleteIds.add(((MessageItem) adapter.getItemAt(i)).getId());
				}
			}
			
			// loop though all mails
			for (int i = 0; i < adapter.getCount(); i++) {
				// check if mail is checked and if mail is read, save the id
				if (((MessageItem) adapter.getItemAt(i)).isChecked() && ((MessageItem) adapter.getItemAt(i)).isRead()) {
					unreadIds.add(((MessageItem) adapter.getItemAt(i)).getId());
				}
			}
			
			// Delete asks for confirmation first, so deleteIds is kept in a field for a() to use
			// later. No dialog is shown when no ids were collected.
			if (item.getItemId() == 2) {
				if (deleteIds.size() > 0) {
					SimpleDialogFragment.
						a(getActivity(), getFragmentManager()).b(R.string.messages_btn_delete).c(R.string.messages_confirm_delete_title).
						d(R.string.messages_confirm_delete_ok).a(FragmentMessages.this)
						.e(R.string.messages_confirm_delete_cancel).c();
				}
			} else if (item.getItemId() == 3) {
				// The ids in unreadIds are sent with the single tag READ.
				if (unreadIds.size() > 0) {
					ArrayList tags = new ArrayList();
					tags.add("READ");

					MarkMessagesAsExecutor executor = new MarkMessagesAsExecutor();
					executor.getArguments().putString("resultHanlder", getTag());
					executor.getArguments().putString("errorHandler", getTag());

					executor.setMessageIdsAndTags(unreadIds, tags);
					executor.showIn(getFragmentManager());
				}
			}

			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			for (int i = 0; i < adapter.getCount(); i++) {
				((MessageItem) adapter.getItemAt(i)).setSelected(false);
			}
			
			// notify changes to adapter
			adapter.notifyDataSetChanged();
			
			// refresh ui
			listView.invalidateViews();
			
			// Clearing this lets onScroll load pages again.
			actionModeActive = false;
		}
	};
	
	/**
	 * Delete dialog methods
	 */
	@Override
	public void a(int requestCode) {
		// delete confirmed, remove the selected messages
		DeleteMessagesExecutor executor = new DeleteMessagesExecutor();
		// Uses deleteIds as collected in onActionItemClicked; requestCode is ignored.
		executor.getArguments().putString("resultHanlder", getTag());
		executor.getArguments().putString("errorHandler", getTag());
		
		executor.setMessageIds(deleteIds);
		executor.showIn(getFragmentManager());
	}

	/**
	 * OnScrollListener methods
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Remembered so the position can be restored after the list is rebuilt.
		firstVisible = firstVisibleItem;
		
		// The next page is loaded only when the item count differs from the server total, action
		// mode is off, no load is pending and the last row is fully on screen.
		if (totalCount != totalItemCount && !actionModeActive && !loading && listView.getLastVisiblePosition() == (listView.getAdapter().getCount() - 1) &&
				listView.getChildAt(listView.getChildCount() - 1).getBottom() <= listView.getHeight()) {
			ArrayList ids = new ArrayList();
			
			CriteriaQuery criteriaQuery = new CriteriaQuery(ids);
			// For example, offset goes from 0 to 15 and limit becomes 30, while the request still
			// asks for 15 rows at offset 15.
			offset = offset + pageSize;
			limit = offset + defaultPageSize;
			criteriaQuery.setOffset(offset);
			criteriaQuery.setLimit(defaultPageSize);
			
			// add object just for add not replace
			appending = true;
			
			GetMessagesExecutor executor = new GetMessagesExecutor();
			executor.setResultHandlerName(getTag());
			executor.setErrorHandlerName(getTag());
			
			executor.setQuery(criteriaQuery);
			executor.showIn(getFragmentManager());
			
			// set loading flag to avoid receiving same results over and over
			loading = true;
		}
	}

	@Override
	public void onSuccess2() {
		// Finishing runs onDestroyActionMode, which clears the selection state before this
		// instance is replaced.
		actionMode.finish();
		
		// The new instance reloads from offset 0 in its onResume, and the transaction goes on the
		// back stack.
		FragmentMessages profilesFragment = (FragmentMessages) FragmentFactory.getInstance().createFragment(FragmentMessages.class, 
				null);
	
		fragmentManager.beginTransaction().replace(R.id.container_menu, profilesFragment, FragmentMessages.fragmentTag).addToBackStack(getTag()).commit();
	}

	@Override
	public void onMessages(MessagesHolder holder) {
		// A scroll load adds its page to items; any other result replaces them.
		if (appending) {
			appending = false;
		} else {
			// reset list
			items = new ArrayList();
		}
		
		items.addAll(holder.getMessages());
		// save items in parent activity as temp value
		((ActivityHome) getActivity()).setItems(items);
		
		// With nothing to show, the menu is cleared so the item that starts action mode is gone.
		if (items.size() == 0) {
			rootView.findViewById(R.id.layout_no_content).setVisibility(View.VISIBLE);
			((TextView) rootView.findViewById(R.id.text_no_content)).setText(R.string.messages_list_no_messages_title);
			((TextView) rootView.findViewById(R.id.text_no_content_explanation)).setText(R.string.messages_list_no_messages_title);
			menu.clear();
		}
		
		// clear list view items
		adapter.clear();
		
		// Compared with the adapter count in onScroll to stop paging.
		totalCount = holder.getTotalCount();
		
		// add all items
		for (int i = 0; i < items.size(); i++) {
			String gr = new SimpleDateFormat("dd.MM.yyyy.").
					format(((Message) items.get(i)).getTime().getTime());

			// A header starts at the first item and wherever the year, month or day differs from
			// the previous item, so sections assume the items arrive ordered by time.
			if (i == 0 || i > 0 && ((((Message) items.get(i)).getTime().get(Calendar.YEAR)) != ((Message) items.get(i - 1)).getTime().get(Calendar.YEAR) || 
					(((Message) items.get(i)).getTime().get(Calendar.MONTH) != ((Message) items.get(i - 1)).getTime().get(Calendar.MONTH)) || 
					(((Message) items.get(i)).getTime().get(Calendar.DAY_OF_MONTH) != ((Message) items.get(i - 1)).getTime().get(Calendar.DAY_OF_MONTH)))) {
				String text = "";
				
				// The preview is cut at 100 chars plus an ellipsis, so a 150-char body shows 103
				// chars. A body of exactly 100 chars also gets the ellipsis.
				if (((Message) items.get(i)).getContent().length() >= 100) {
					text = ((Message) items.get(i)).getContent().substring(0, 100) + "...";
				} else {
					text = ((Message) items.get(i)).getContent();
				}
				
				adapter.addSection(new MessageItem(((Message) items.get(i)).getMessageId(), 
					((Message) items.get(i)).getTitle(), 
					text, 
					((Message) items.get(i)).getSender(), 
					BankingUtils.isKeyAbsent("READ", ((Message) items.get(i)).getTags()),
					gr), true);
			} else {
				String text = "";
				
				if (((Message) items.get(i)).getContent().length() >= 100) {
					text = ((Message) items.get(i)).getContent().substring(0, 100) + "...";
				} else {
					text = ((Message) items.get(i)).getContent();
				}
			
				adapter.addSection(new MessageItem(((Message) items.get(i)).getMessageId(), 
					((Message) items.get(i)).getTitle(), 
					text, 
					((Message) items.get(i)).getSender(), 
					BankingUtils.isKeyAbsent("READ", ((Message) items.get(i)).getTags()),
					gr), false);
			}
		}
		
		// notify changes to adapter
		adapter.notifyDataSetChanged();
		
		// set adapter on list view
		listView.setAdapter(adapter);
		
		// refresh ui
		listView.invalidateViews();
		
		// set item click listener
		listView.setOnItemClickListener(this);
		
		// Set after setAdapter for the same reason as in onResume: onScroll reads the adapter.
		listView.setOnScrollListener(this);
		
		// if this was an up or down navigation perform appropriate scroll
		if (firstVisible > 0) {
			// Must follow setAdapter, which resets the scroll position.
			listView.setSelection(firstVisible);
		}
		
		// there are no more messages being loaded
		loading = false;
	}

	@Override
	public void onError() {
	}

	@Override
	public void onSuccess3() {
		actionMode.finish();
		// This static flag is set only on this path, before the replacement instance is created.
		reopened = 1;
		FragmentMessages profilesFragment = (FragmentMessages) FragmentFactory.getInstance().createFragment(FragmentMessages.class, 
				null);
	
		fragmentManager.beginTransaction().replace(R.id.container_menu, profilesFragment, FragmentMessages.fragmentTag).addToBackStack(getTag()).commit();
	}
	
	/**
	 * Marks the tapped message READ through MessagesLoaderCallbacks; loader results are ignored.
	 */
	private LoaderManager.LoaderCallbacks loaderCallbacks = new MessagesLoaderCallbacks(this);
}
