/*
 * Shows the signed-in user's messages in a list. When the view is created it asks the server for
 * messages newer than the last stored time, merges the reply into the local store through
 * MessageHelper, reads the user's full stored set back and turns each map row into a
 * MyMessageBeanResult. The callback then posts message 0 to the handler, which builds or refreshes
 * the adapter. Each row shows at most 60 characters of content with an expand arrow. Tapping a row
 * marks it read and sends a broadcast, then switches between short and full text using a Boolean
 * kept in the expand layout's tag.
 */
package com.renrirex.carsharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.carsharing.dal.MessageHelper;
import com.renrirex.carsharing.rest.GetMessageRestClient;
import com.renrirex.carsharing.utils.Tools;
import com.renrirex.imap.rest.client.RestApp;
import com.renrirex.imap.rest.client.RestCallback;
import com.renrirex.isv.app.domain.ListObjectBean;
import com.renrirex.isv.app.domain.MyMessageBeanInput;
import com.renrirex.isv.app.domain.MyMessageBeanResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageFragment extends Fragment {
	/**
	 * Shared by every getView call, so it always points at the holder of the row built or recycled
	 * most recently; each row's click listener is handed that holder's views at bind time rather
	 * than reading this field later.
	 */
	private ViewHolder holder = null;

	private SharedPreferences preferences;
	private RestApp app;
	/**
	 * Raw rows: first the server's data list, then replaced by the full per-user list read back
	 * from MessageHelper; each element is cast to a HashMap of strings during conversion.
	 */
	private List messageList;
	private ListView  myMessage_list;
	private String userName;
	/**
	 * Backing data for the adapter; a new list is built on every successful non-empty reply, and
	 * entries are written back in place when a message is marked read.
	 */
	private ArrayList<MyMessageBeanResult> mMessageArrayList;
	private MyMessageAdapter adapter;
	/**
	 * Message 0 is sent only after mMessageArrayList is filled. The first time, it creates the
	 * adapter and attaches it; once the list view already holds this adapter it only notifies a
	 * data change, so the rebuilt list is redrawn.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (adapter == null) {//即显示第一页
					adapter = new MyMessageAdapter(getActivity());

				}
				if (myMessage_list.getAdapter() != adapter) {
					myMessage_list.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		}
	};
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Mode 0 is private; the same "count" file supplies userName in onCreateView.
		preferences =  activity.getSharedPreferences("count", 0);
		app =(RestApp)activity.getApplication();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_message,
				container, false);
		// Empty string when no name is stored; this value keys both the insert and the read-back
		// in MessageHelper.
		userName=getActivity().getSharedPreferences("count", 0).getString("userName", "");
		myMessage_list = (ListView) v
				.findViewById(R.id.my_message_list);
		myMessage_list.setClickable(false);
		// Must follow the two assignments above: the request uses userName, and the reply ends in
		// the handler touching myMessage_list.
		refreshMyMessage();	
		return v;
	}


	private class GetMessageCallback implements RestCallback<ListObjectBean> {

		@Override
		public void onException(String arg0, Object arg1) {
			Toast.makeText(getActivity(), R.string.onexception, Toast.LENGTH_SHORT)
			.show();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onServiceDone(ListObjectBean arg0, Object arg1) {
			// Only status 0 is handled; any other status leaves the list unchanged with no notice.
			// The reply is stored first and the whole stored list read back, so earlier messages
			// appear together with new ones.
			if (arg0.getStatus() == 0) {
				messageList=arg0.getDataList();
				MessageHelper messageHelper=MessageHelper.getInstance(getActivity());
				messageHelper.insertMessageInfo(messageList, userName);
				messageList=messageHelper.getMessageInfo(userName);
				if(messageList.size()>0)
				{
					mMessageArrayList= new ArrayList<MyMessageBeanResult>();
					for(int i=0;i<messageList.size();i++){

						//数据类型转变
						HashMap<String, String> d = (HashMap<String, String>)
								messageList.get(i);


						MyMessageBeanResult beanResult = new MyMessageBeanResult();
						// Each field is read by key and converted; a missing key throws a
						// NullPointerException and a non-numeric id, messageType or isRead throws
						// NumberFormatException, ending the loop.
						beanResult.setId(Integer.parseInt(d.get("id").toString()));
						beanResult.setMessageContent(d.get("messageContent").toString());
						beanResult.setMessageTitle(d.get("messageTitle").toString());
						int mesType = Integer.parseInt(d.get("messageType").toString());
						beanResult.setMessageType(mesType);
						beanResult.setMessageTime(d.get("messageTime").toString());
						beanResult.setIsRead(
								Integer.parseInt(d.get("isRead".toString())));
						mMessageArrayList.add(beanResult);
					}
					// The adapter is not touched here; the handler attaches it or refreshes it.
					handler.sendEmptyMessage(0);
				}else{
					Toast.makeText(getActivity(),"您暂时还没有可查看的消息！", Toast.LENGTH_SHORT).show();
				}

			}
		}
	}
	/**
	 * Incremental fetch: asks only for messages after the time MessageHelper has stored for this
	 * user, using the static MainActivity.token. The handler goes to the client and this fragment
	 * is the third argument to getMessageList.
	 */
	public void refreshMyMessage(){
		String messagetTime = MessageHelper.getInstance(getActivity()).queryUpdateTime(getActivity(),userName);
		GetMessageRestClient client = new GetMessageRestClient(app,
				handler);
		MyMessageBeanInput input = new MyMessageBeanInput();
		input.setToken(MainActivity.token);
		input.setMessageTime(messagetTime);
		client.getMessageList(input, new GetMessageCallback(), this);
	
	}
	class ViewHolder {
		public TextView messageTitleTxt;
		public TextView messageTimeTxt;
		public TextView  messageContentTxt;
		public ImageView  messageTypeImg;
		public ImageView  messageIsRead;
		public ImageView  show_message_btn_img;
		private LinearLayout message_item_layout;
		public LinearLayout show_all_message_linearlayout;
	}
	/**
	 * getCount reads mMessageArrayList.size(), so the list must exist before the adapter is
	 * queried; the handler creates the adapter only after the list is built.
	 */
	class MyMessageAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;

		private MyMessageAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			
			return mMessageArrayList.size();
		}

		@Override
		public Object getItem(int pos) {
			// The position itself serves as both item and id; code needing the bean indexes
			// mMessageArrayList directly.
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.activity_message_item, null);
				holder.message_item_layout = (LinearLayout)
						convertView.findViewById(R.id.message_item_layout);
				holder.messageTitleTxt = (TextView) convertView
						.findViewById(R.id.message_item_title);
				holder.messageTimeTxt= (TextView) convertView
						.findViewById(R.id.message_item_time);
				holder.messageContentTxt = (TextView) convertView
						.findViewById(R.id.message_item_text);
				holder.messageTypeImg = (ImageView) convertView
						.findViewById(R.id.message_item_type_img);
				holder.messageIsRead = (ImageView) convertView
						.findViewById(R.id.message_item_isRead_img);
				holder.show_message_btn_img = (ImageView) convertView
						.findViewById(R.id.show_message_btn);
				holder.show_all_message_linearlayout =
						(LinearLayout) convertView.findViewById(R.id.show_all_message);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			String messageTitle = mMessageArrayList.get(position).getMessageTitle();
			// ToDBC is applied before the length check, so the 60-character limit counts the
			// converted text.
			String messageContent = Tools.ToDBC(mMessageArrayList.get(position).getMessageContent());
			String messageTime = mMessageArrayList.get(position).getMessageTime();
			mMessageArrayList.get(position).getMessageType();
			int isRead = mMessageArrayList.get(position).getIsRead();
			// Example: 75 converted characters show the first 60 plus "...", make the expand area
			// visible, point the arrow down and set the tag to true, meaning collapsed. At 60 or
			// fewer the area is hidden and its tag is not set.
			if(messageContent.length()>60){
				messageContent = messageContent.substring(0, 60)+"...";
				holder.show_all_message_linearlayout.setVisibility(LinearLayout.VISIBLE);
				holder.show_all_message_linearlayout.setTag(true);
				holder.show_message_btn_img.setBackgroundResource(R.drawable.arrow__down);
			}else{
				holder.show_all_message_linearlayout.setVisibility(LinearLayout.GONE);
			}
			
			holder.messageTitleTxt.setText(messageTitle);
			// Turns a stored time in yyyyMMddHHmmssSSS form into month, day, hour and minute for
			// display.
			holder.messageTimeTxt.setText(Tools.getFormatDate(messageTime, "yyyyMMddHHmmssSSS", "MM月dd HH:mm"));
			holder.messageContentTxt.setText(messageContent);
			holder.messageTypeImg.setBackgroundResource(R.drawable.mes_system);
			// 0 means unread and shows the marker; any other value hides it but keeps its space,
			// as INVISIBLE rather than GONE.
			if( isRead==0){
				holder.messageIsRead.setVisibility(ImageView.VISIBLE);
			}else{
				holder.messageIsRead.setVisibility(ImageView.INVISIBLE);
			}
			// A fresh listener is set on every bind with this row's current views, bean and
			// position, so a recycled row never acts on the bean it showed before.
			holder.message_item_layout.setOnClickListener(
					new listViewItemClick(holder.messageIsRead, holder.messageContentTxt,
							holder.show_all_message_linearlayout,holder.show_message_btn_img,
							mMessageArrayList.get(position),position));
			return convertView;
		}

	}
	/**
	 * Handles a tap on one row, acting on the views and bean captured when the row was bound.
	 */
	class listViewItemClick implements View.OnClickListener{

		private ImageView img;
		private TextView  m_textView;
		private LinearLayout m_linearLayout;
		private ImageView m_show_img;
		private MyMessageBeanResult result;
		private int index;
		public listViewItemClick(ImageView img,TextView textView,LinearLayout linearLayout,
								 ImageView imageView,MyMessageBeanResult result,int i){
			this.img = img;
			this.result = result;
			m_textView=textView;
			m_show_img=imageView;
			m_linearLayout=linearLayout;
			index=i;
		}

		@Override
		public void onClick(View view) {

				int isRead = result.getIsRead();
				// Runs once per message: hides the marker, updates the stored row, sets isRead to
				// 1 so later taps skip this block, writes the bean back at its index and
				// broadcasts the "MAIN_BATTERY_ACTION" action.
				if(isRead==0){
					img.setVisibility(ImageView.INVISIBLE);
					MessageHelper.getInstance(getActivity()).updateIsRead(result);
					result.setIsRead(1);
					mMessageArrayList.set(index, result);
					Intent intent = new Intent("MAIN_BATTERY_ACTION");
					getActivity().sendBroadcast(intent);
				}
				String msg = result.getMessageContent().toString();
				// Tag true means the short text is showing: the tap shows the full converted text,
				// flips the arrow up and stores false; the next tap restores the first 60
				// characters plus "..." and stores true.
				if(msg.length()>60){
					boolean b = (Boolean)m_linearLayout.getTag();
					if(b){
						m_textView.setText(Tools.ToDBC(result.getMessageContent()));
						m_show_img.setBackgroundResource(R.drawable.arrow_up);
						m_linearLayout.setTag(false);

					}else{
						m_show_img.setBackgroundResource(R.drawable.arrow__down);
						m_textView.setText(msg.substring(0, 60)+"...");
						m_linearLayout.setTag(true);
					}
				}


		}
	}

}
