/*
 * Shows a fixed list of frequently asked questions, each a title that expands to reveal its answer
 * when tapped. initText builds the question entries in code and wraps them in the inner adapter.
 * setAdapter then asks that adapter for one view per entry and appends each to a vertical
 * LinearLayout, so every row exists at once instead of being recycled by a ListView. Whether each
 * answer is open lives in its Problem entry, which the click handler flips and the row views
 * mirror. onCreate must run before initText, since the rows are added to the layout it looks up.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.softcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.common.TemplateActivity;

import java.util.ArrayList;
import java.util.List;

public class ProblemActivity extends TemplateActivity {
    /**
     * Container that receives every row view; it is looked up in onCreate and stays null until
     * then.
     */
    private LinearLayout mlist;
    /**
     * Set only by initText; onResume uses it to tell whether the rows have already been built.
     */
    private listAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem);
		mlist=(LinearLayout) getViewById(R.id.list);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Rows are built only when there is no adapter or an empty one, so returning to this
		// screen does not append a second copy of every question to the same layout.
		if(adapter==null||adapter.getCount()==0)
		{
			initText();
		}
	}

	/**
	 * Launches this screen from any caller with a plain explicit intent and no extras.
	 */
	public static void startActivity(Context context)
	{
		Intent intent=new Intent(context,ProblemActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Sets the fixed title text after the base class has prepared titleBar.
	 */
	@Override
	protected void setupTitleBar() {
	    super.setupTitleBar();
	    titleBar.setTitle("常见问题");
	}
	
	/**
	 * Entries are added in display order and their titles carry their own numbering, so inserting
	 * a question means renumbering the titles after it. Answers use <br> tags because the adapter
	 * renders them through Html.fromHtml, which turns each tag into a line break.
	 */
	private void initText()
	{
		List<Problem> data=new ArrayList<Problem>();
		Problem p1=new Problem();
		p1.setTitle("1. 两步路.圈子能做什么？");
		p1.setContent("两步路.圈子提供人们在走出室外时快速沟通和分享的功能，它除了能够发送文字、语音、图片外，还能非常快捷地分享实时位置。基于位置和地图的一系列功能，能够让您的朋友聚会和团队活动更加方便，也能够让您的家人和团队更加安全，当然也会让您的出行更加有趣。");
		data.add(p1);
		Problem p11=new Problem();
		p11.setTitle("2. 两步路.圈子安全吗？如何保护我的位置隐私？");
		p11.setContent("两步路.圈子软件充分考虑了用户的隐私问题，必须经过您的同意才会将您的位置共享给其他用户。首先朋友邀请您加入圈子时必须经过您的确认，其次您可以通过灵活的圈子设置来保证您的位置只共享给您愿意共享的用户。对于隐私问题我们有以下建议：<br>"
				+ "1. 当为您的私密朋友圈创建圈子时，请在圈子设置中选择不公开。不公开的圈子将不会被其他用户搜索到，也不能被围观，您的位置只有圈子内的朋友可见。<br>"
				+ "2. 即使是需要密码或完全可自由加入的公开圈子，管理员也可以通过关闭“允许被围观”，保证只有圈子内的朋友相互可分享位置。<br>"
				+ "3. 如果您不想或暂时不想在某个圈子分享自己的位置，您可以在这个圈子的信息和设置页中，关闭“在此圈子中显示我的位置”。关闭后即使圈子内的成员也不能看到您的位置。<br>");
		data.add(p11);
		Problem p12=new Problem();
		p12.setTitle("3. 两步路.圈子很费流量吗，怎样节省流量？");
		p12.setContent("两步路.圈子软件系统运行只会耗费很少的流量，主要的流量来自语音和图片的聊天信息（两步路.圈子的语音和图片都是经过最优算法压缩过的）。当您没有WIFI可用时，有以下建议可以为你节省流量：<br>"
				+"1. 聊天时少发送图片，多以文字和语音代替，甚至只用文字。<br>"
				+"2. 当您加入和围观的圈子太多时，您可以暂时不接收把那些您不那么关心的圈子的消息，具体操作为，在圈子的信息和设置页面，关闭“接收此圈子消息”。<br>"
				+"在程序转入后台运行时仅消耗极少的流量，建议您在退出时选择转入后台运行而非退出登录，以保证您及时接收到新的消息。<br>");
		data.add(p12);
		Problem p13=new Problem();
		p13.setTitle("4. 两步路.圈子的围观功能是做什么的？");
		p13.setContent("两步路.圈子的围观功能允许用户在不加入圈子的情况下也可以关注到圈子的动态，包括圈子成员的实时位置变化和聊天的动态。即使您是游客身份，您也可以围观您所感兴趣的公开圈子。和加入的圈子唯一区别是您不能参与到围观圈子的互动中，您不能发布您的内容。圈子管理员可以设置圈子是否允许围观，当然不公开的私密圈子是不能被围观的。");
		data.add(p13);
		Problem p14=new Problem();
		p14.setTitle("5. 如何注册两步路.圈子？");
		p14.setContent("您可以直接注册两步路账号，您也可以通过新浪微博账号或腾讯微博账号登录两步路.圈子。");
		data.add(p14);
		Problem p15=new Problem();
		p15.setTitle("6. 我最多能加多少个好友？");
		p15.setContent("目前最多只能加200个好友。");
		data.add(p15);
		Problem p16=new Problem();
		p16.setTitle("7. 我能给陌生人发消息吗？");
		p16.setContent("不能，目前暂不支持陌生人消息。");
		data.add(p16);
		Problem p17=new Problem();
		p17.setTitle("8. 如何创建圈子，创建圈子有什么限制吗？");
		p17.setContent("在圈子列表界面点击“创建圈子”，"
				+"第一步，邀请您的朋友，可不选；第二步，输入圈子名称，选择隐私设置；第三步，选择圈子分类。完成后即创建成功。<br>"
				+"每个人目前只能最多创建3个圈子。<br>");
		data.add(p17);
		Problem p18=new Problem();
		p18.setTitle("9. 如何加入圈子，加入圈子有什么限制吗？");
		p18.setContent("除了自己创建圈子外，您可以通过以下两种方式加入圈子：<br>"
				+"1.  接受好友的邀请加入圈子；<br>"
				+"2.  通过“加入/围观圈子”搜索圈子，找到您想要加入的圈子，在圈子信息页中选择“加入圈子”。如果加入圈子需要密码加入，则需要输入密码。<br>"
				+"每个人目前最多可以加入20个圈子，每个圈子的人数上限为200人。<br>");
		data.add(p18);
		Problem p19=new Problem();
		p19.setTitle("10. 地图上能直接聊天吗，聊天信息是发给谁？");
		p19.setContent("当你至少加入了一个圈子后，您在地图就可以直接聊天了，地图顶部的名称显示了当前处于哪个圈子，您在地图发的信息发给了这个圈子的所有成员。<br>"
				+"在地图上聊天支持发送文字、语音、照片：<br>"
				+"往上拖动地图底部中央的文本图标，即可发送文字信息；<br>"
				+"点击地图右下的语音图标，即可发送语音；<br>"
				+"点开地图左下的菜单，选择其中的拍照按钮，即可发送图片。<br>");
		data.add(p19);
		Problem p110=new Problem();
		p110.setTitle("11. 如何在地图上查看当前圈子所有成员的位置？");
		p110.setContent("为了保证地图上的显示效果和显示速度，我们设置了地图上能够显示的最大人数的限制，目前是最多显示20人，我们把这种在用户地图上显示其他圈子成员的功能叫做“关注”。也就是说目前“关注列表”中最多只能容纳20人（包括自己），当需要查看更多其他成员的位置时，您需要在“关注管理”更改您所要关注的成员。您的所有“关注成员”的位置都会在地图上显示，除非TA关闭了在这个圈子的位置共享。<br>"
				+"具体操作如下：<br>"
				+"当加入或围观某个圈子，或手动切换圈子后，在地图上会自动展开当前圈子的“关注列表”；<br>"
				+"您也可以手动展开“关注列表”。点击“关注列表”中的成员头像，地图就会居中显示这个成员的位置；<br>"
				+"或者你可以通过缩放平移地图找到这个成员。<br>"
				+"如果您要关注的成员不在列表中，点击“管理”进入关注管理，选择您所要关注的成员。<br>"
				+"当您首次加入或围观某个圈子时，系统会默认选择前19个（不算自己）最近活跃的用户做为您的“关注列表”。<br>");
		data.add(p110);
		Problem p111=new Problem();
		p111.setTitle("12. 地图上有些头像下面会出现半透明的蓝色小圈圈，这是什么？");
		p111.setContent("这表示这个成员的位置是通过基站和WIFI定位的，而非用GPS精确定位。通常是因为这个成员关闭了GPS定位，系统采用基站和WII定位，这种定位方式的定位精度通常比GPS定位的精度要差一些。");
		data.add(p111);
		Problem p112=new Problem();
		p112.setTitle("13. 地图上如何切换圈子？");
		p112.setContent("当您至少加入或围观了一个圈子，地图会自动将最近加入或围观的圈子做为当前圈子，地图顶部会显示圈子名称，点击圈子名称，会显示您所有加入和围观的圈子，选择您所要关注的圈子就可切换。");
		data.add(p112);
		Problem p113=new Problem();
		p113.setTitle("14. 关注信息是什么，如何查看和关闭？");
		p113.setContent("关注信息是关注成员的位置和运动相关信息，包括速度、海拔、离自己的距离以及最后一次定位的时间。需要注意的是速度和海拔必须用GPS才能定位出来，当GPS关闭时，速度和海拔会以”--”显示。<br>"
				+"点击地图上的头像，会显示该成员的关注菜单，选择其中的“关注信息”，就打开了关注信息的显示，关注信息会一直显示在头像旁边。再次选择“关注信息”就会关闭关注信息的显示。<br>");
		data.add(p113);
		Problem p114=new Problem();
		p114.setTitle("15. 地图锁定如何使用？");
		p114.setContent("地图锁定能够始终将某个关注成员显示在地图的当前屏幕范围内，具体操作为：在地图上点击成员头像，在菜单中选择“地图锁定”，锁定后在关注列表的该成员头像下方会显示一个锁定的小图标。取消锁定的操作为：在地图上点击成员头像，在菜单中选择“取消锁定”。<br>"
				+"地图锁定后，当您使用地图的缩放平移功能时，就会暂时中断锁定功能，地图会出现10秒的倒计时，如果您在10秒内没有新的地图操作，地图将在倒计时结束时回到自动锁定状态。<br>");
		data.add(p114);
		Problem p115=new Problem();
		p115.setTitle("16. 距离提醒如何使用？");
		p115.setContent("距离提醒可以设置某个成员在离开或接近您多少距离时给您发出提醒，具体操作为：在地图上点击成员头像，在菜单中选择“距离提醒”，设置好提醒参数确认后完成，提醒功能即已经启用。关闭提醒的操作为：在地图上点击成员头像，在菜单中选择“距离提醒”，进入设置中，选择“关闭提醒”。");
		data.add(p115);
		Problem p116=new Problem();
		p116.setTitle("17. 尾迹是什么，如何查看？");
		p116.setContent("尾迹是某个用户最近行进的轨迹路线，可以方便用户查看和跟随他人的线路行进。系统只会保留最近的一段时间（最长不超过8小时）的一段路线。查看尾迹的操作为：在地图上点击成员头像，在菜单中选择“显示尾迹”，如果要取消显示，选择“隐藏尾迹”。");
		data.add(p116);
		Problem p117=new Problem();
		p117.setTitle("18. 可以和地图上的某个成员直接聊天吗？");
		p117.setContent("可以，点击地图上该成员的头像，在菜单中选择“发起对话”，如果对方不是您的好友，您需要先选择“添加好友”。");
		data.add(p117);
		Problem p118=new Problem();
		p118.setTitle("19. 聊天中的语音最长可录制多少时间？");
		p118.setContent("聊天中的语音最长可录制120秒（2分钟）。");
		data.add(p118);
		Problem p119=new Problem();
		p119.setTitle("20. 聊天中的发送位置有什么用？");
		p119.setContent("聊天中的发送位置可以将您当前的位置发送给朋友或共享给圈子成员。当您和对方没有在同一个圈子，或者您在某个圈子中关闭了位置分享，这是另外一种分享位置的方式。");
		data.add(p119);
		Problem p120=new Problem();
		p120.setTitle("21. 聊天中的地图涂鸦是做什么的，如何使用？");
		p120.setContent("找人或找地在电话里怎么也说不清楚，或者对方即使知道您的位置也不知道怎么走？，这个时候您可以尝试使用地图涂鸦功能。地图涂鸦支持用户在地图上描画路线和标识地点，以帮助对方更容易的找到目的地。进入地图涂鸦后，首先您需要把地图缩放和平移到合适的区域，然后点击“开始涂鸦”，在当前的地图上描画或标识，完成后“确定”，即开始涂鸦图片的发送。");
		data.add(p120);
		Problem p121=new Problem();
		p121.setTitle("22. 离线地图有什么作用，如何使用？");
		p121.setContent("离线地图是通过预先下载好城市地图，在这些城市地域使用时将不再从网络下载地图数据而直接使用本地数据，一方面节省了大量的数据流量，另一方面使得地图的浏览也更流畅。具体的使用方式如下：<br>"
		        +"1. 保证手机连接上WIFI，在WIFI下下载地图是为了节省流量和提高下载速度考虑。<br>"
		        +"2. 从地图左上的两步路logo按钮进入“两步路”页面，再选择进入“离线地图”，在“全国城市”中选择您所要的城市地图，点击“下载”，在“已下载”列表中就会生成相应城市。等待下载完成，就可以直接在地图中使用离线地图，并不需要用户额外的操作。<br>"
		        +"3. 为更好浏览全国地图，建议下载“全国基础地图包”。<br>");
		data.add(p121);
		// The adapter keeps this same list, so flags later flipped by clicks are seen by any view
		// built from it.
		adapter=new listAdapter(data);
		setAdapter(adapter); 
	}
	/**
	 * Supplies row views from the list of entries; setAdapter calls getView once per position and
	 * never passes a recycled view.
	 */
	class listAdapter  extends BaseAdapter
	{
		private List<Problem> datas;
		
		public listAdapter(List<Problem> data) {
			datas=data;
		}
		
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, since the list is not changed after construction.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A null root means the item layout's own outer layout parameters are not applied;
			// setAdapter supplies its own parameters when adding the row.
			if(convertView==null)
			{
				convertView=getLayoutInflater().inflate(R.layout.item_problem, null);
			}
			Problem pb=datas.get(position);
			RelativeLayout ly_title=(RelativeLayout) convertView.findViewById(R.id.ly_title);
			TextView tvTitle=(TextView) convertView.findViewById(R.id.tvtilte);
			TextView tvCategory=(TextView) convertView.findViewById(R.id.tvCategory);
			ImageView image=(ImageView) convertView.findViewById(R.id.image);
			
			TextView content=(TextView) convertView.findViewById(R.id.tvcontent);
			// Question rows show the title bar and answer and hide the category label. Category
			// rows do the opposite, showing only their title as a heading with no click handling.
			if(!pb.isCategory)
			{
				ly_title.setVisibility(View.VISIBLE);
				content.setVisibility(View.VISIBLE);
				tvCategory.setVisibility(View.GONE);	
				// The position is stored on the row so the shared click handler can find its entry
				// again.
				convertView.setTag(position);
				tvTitle.setText(pb.getTitle());
				content.setText(Html.fromHtml(pb.getContent()));
				// The starting state comes from the entry, so a freshly built row matches whether
				// its answer was last open. With the default false, every answer starts collapsed
				// with the down arrow.
				content.setVisibility(pb.isopen?View.VISIBLE:View.GONE);
				image.setImageResource(pb.isopen?R.drawable.item_up:R.drawable.item_down);
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The tag is an Integer boxed from the position, so toString then parseInt
						// recovers it; for example, tag 3 gives the fourth entry.
						int pos=Integer.parseInt(v.getTag().toString());
						Problem pb=datas.get(pos);
						// Flipping the model flag first lets both the visibility and the arrow
						// below be derived from it, keeping the view and the entry in step.
						pb.isopen=!pb.isopen;
						v.findViewById(R.id.tvcontent).setVisibility(pb.isopen?View.VISIBLE:View.GONE);
						((ImageView) v.findViewById(R.id.image)).setImageResource(pb.isopen?R.drawable.item_up:R.drawable.item_down);
					}
				});
			}
			else {
				ly_title.setVisibility(View.GONE);
				content.setVisibility(View.GONE);
				tvCategory.setVisibility(View.VISIBLE);
				tvCategory.setText(pb.getTitle());
			}
			// The final row hides its divider so no line is drawn below the last item; with the 22
			// entries built in initText, that is position 21.
			if(position==(datas.size()-1))
			{
				convertView.findViewById(R.id.line).setVisibility(View.GONE);
			}
			return convertView;
		}

	
	}
	/**
	 * One list entry: either a question with an answer, or, when built with the one-argument
	 * constructor, a category heading whose text is held in title.
	 */
	class Problem
	{
		private String title;
		/**
		 * Whether the answer is expanded; the click handler changes it directly as well as through
		 * its setter.
		 */
		private boolean isopen=false;
		/**
		 * Public because the adapter reads it to pick the row layout; only the category
		 * constructor sets it.
		 */
		public boolean isCategory=false;
		private String content;
	    public Problem() {
		}
	    
	    public Problem(String category) {
	    	isCategory=true;
	    	this.title=category;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public boolean isIsopen() {
			return isopen;
		}
		public void setIsopen(boolean isopen) {
			this.isopen = isopen;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		
		
	}
	/**
	 * Sets a ListView's height to fit all of its rows so the whole list shows at full height. Each
	 * row is built fresh and measured with an unspecified size, which gives its natural height.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) { 
		ListAdapter listAdapter = listView.getAdapter();  
		if (listAdapter == null) { 
			return;  
		}
		int totalHeight = 0;  
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目  
			View listItem = listAdapter.getView(i, null, listView);  
			listItem.measure(0, 0); // 计算子项View 的宽高  
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();  
		// Adds one divider between each pair of rows, plus 20 extra pixels. For example, 3 rows of
		// 100 px with 2 px dividers give 300 + 2 × 2 + 20 = 324 px. With an empty adapter the
		// divider term is negative, leaving 20 minus one divider height.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
		// listView.getDividerHeight()获取子项间分隔符占用的高度  
		// params.height最后得到整个ListView完整显示需要的高度  
		params.height+=20;
		listView.setLayoutParams(params);  
    
	}
	/**
	 * Adds one row per adapter position, in order. Calling it again appends the rows a second
	 * time, which is why onResume checks the adapter first.
	 */
	public void setAdapter(listAdapter adapter) {
		int size=adapter.getCount();
		// One parameter object is shared by all rows: each row fills the width and wraps its own
		// height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		for(int i=0;i<size;i++)
		{
				 mlist.addView(adapter.getView(i, null, null),params);
		}
	}
}
