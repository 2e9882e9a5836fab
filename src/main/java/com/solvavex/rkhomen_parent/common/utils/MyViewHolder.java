/*
 * Gathers references to Android widgets from many unrelated layouts into one holder, grouped by
 * the existing comments into screens such as chat, attendance, albums, the personal center and
 * class notices. The class has no methods and no field initialisers. Whatever code creates an
 * instance assigns the fields its own layout provides, and every other field keeps its default of
 * null. Any reader must therefore touch only fields that the same caller assigned, or it will get
 * null. All widget types come from the Android framework, except the grid fields typed MyGridView
 * from the turnpage package.
 */
package com.solvavex.rkhomen_parent.common.utils;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvavex.rkhomen_parent.turnpage.MyGridView;

/**
 * Declared final, so no subclass can add fields. Every field is public and non-final, so any class
 * may replace a reference at any time, and nothing here clears or resets them between uses. Only
 * the implicit no-argument constructor exists.
 */
public final class MyViewHolder {
	/**
	 * Each field is an independent reference. Look-alike names such as UserName, user_name and
	 * text_name, or articleTitle and article_title, do not share storage, so a caller that sets
	 * one and reads another gets null.
	 */
	public TextView text_commet_content;
	public TextView UserName;
	public ImageView UserPhoto;
	public TextView AddTime;
	public TextView LouCeng;
	public ImageView ZanImg;
	public ImageView ShareImg;
	public TextView MoreText;
	public TextView ZanNum;
	public TextView ReadNum;
	public ImageView ding;
	public ImageView jing;
	public ImageView huo;
	public ImageView tu;
	public ImageView img_iswhosend;
	public TextView text_time;
	public TextView commenNum;
	public ImageView images1;
	
	/**
	 * Button extends TextView in Android, so the Button fields accept text calls as well as click
	 * listeners. The TextView fields cannot be used as Buttons without a cast.
	 */
	public Button xiaolaba4;
	 public Button   chun_xiao_btn;
	public Button chun_xiao_sing;
	public TextView huifu_text;
	public TextView huifu_textTextView;
	/**
	 * huifuImage, gv_babycognition and book_GridView are typed MyGridView, while the album grids
	 * further down are typed GridView. Each field accepts only objects of its own declared type.
	 */
	public MyGridView huifuImage;
	public ImageView articleImage;
	public TextView articleTitle;
	public TextView article_title;
	
	public MyGridView gv_babycognition;
	
	public Button yongliu;
	public Button yongliusing;
	public Button btn_huifu;
	public TextView other;
	public TextView health;
	public TextView reason;
	
	 public TextView pinglun_num;
	public ImageView commentphoto;
	public ImageView imageView1;
	 public ImageView type_ImageView;
     public ImageView bookImage_ImageView;
     public TextView bookTitle_TextView;
     public MyGridView book_GridView;
     public Button btn5;
    
     public TextView leavetime;
     public TextView SongName;
     public TextView song_name;
     public TextView Song_id;

	public TextView text_title;
	public TextView text_content;
	public TextView text_name;
	public ImageView img_head;
	public TextView text_publish_time;

	/**
	 * xuanView is typed as plain View, like view1, view2 and the view_class_affiche fields. Any
	 * widget or layout can be stored in it, but only View methods such as visibility changes are
	 * reachable without a cast.
	 */
	public View xuanView;
    public TextView tiwen;
    
    public TextView num_liulan;
    
    public TextView time;
    /**
     * weidaka, daka and askleave are RelativeLayout containers rather than single widgets, so one
     * reference stands for a whole sub-layout together with its children.
     */
    public RelativeLayout weidaka;
    public RelativeLayout daka;
    public TextView dakaTime;
    public RelativeLayout askleave;
    public TextView user_name;
    public TextView title;
    public ImageView user_photo;
    
    // 宝宝信息
    public TextView babyName;
    public ImageView baby_picture;
    public TextView baby_title_txt;
    public TextView baby_describe_txt;
	
	// 消息阅读页面总布局 begin
	public RelativeLayout relative_baby_attendance;						//宝宝到校状态记录
	public TextView baby_attendance_baby_name;							//状态记录宝宝名称
	/**
	 * The RadioGroup and its two RadioButtons are held as separate fields. If the buttons are
	 * children of that group, Android allows at most one of them to be checked. The two CheckBox
	 * fields beside them are independent of each other and may both be checked.
	 */
	public RadioGroup radiogroup_baby_attendance;						//上午 下午 RadioGroup
	public RadioButton baby_attendance_come;							//宝宝到校
	public RadioButton baby_attendance_leave;							//宝宝离校
	public CheckBox btn_baby_attendance_shangwu;						//上午checkbox
	public CheckBox btn_baby_attendance_xiawu;							//下午checkbox
	public TextView text_baby_attendance_1;								//上午文本
	public TextView text_baby_attendance_2;								//下午文本
	public TextView text_baby_attendance_item_name;
	public TextView text_baby_attendance_item_reason;
	public TextView text_baby_attendance_item_time;
	
	public View view1;													//分割线
	public View view2;
	
	public ImageView image_userhead_left;								//左聊天框用户头像
	public ImageView image_userhead_right;								//右聊天框用户头像
	public TextView text_chat_content_left;								//左聊天框内容
	public TextView text_chat_content_right;							//右聊天框内容
	
	public TextView text_sendtime_group;								//右聊天框发送时间(班级群)
	
	public ImageView image_userhead_left_group;							//左聊天框用户头像(班级群)
	public ImageView image_userhead_right_group;						//右聊天框用户头像(班级群)
	
	public TextView text_name_1_group;									//左聊天框用户名(班级群)
	public TextView text_name_2_group;									//右聊天框用户名(班级群)
	public TextView text_chat_content_left_group;						//左聊天框内容(班级群)
	public TextView text_chat_content_right_group;						//右聊天框内容(班级群)
	//end
	
	public TextView  text_teacher_time;
	public TextView  text_teacher_text;
	public TextView  laoshi_phone;
	public Button btn_tijiao;
	
	/**
	 * Typed Gallery despite the gridView prefix, so it shows its items in a single horizontally
	 * scrolling row supplied by an adapter, not in a grid.
	 */
	public Gallery gridView_item_qinzizuoye_pictures;
	/** 约见老师*/
	public Button Uplittleclass;
	
	//成长记录
		public TextView  text_homework_record_topic;
		public TextView  text_homework_record_topic_time;
		public TextView  text_homework_record_topic_content;
		
		//班级通知话题
		public TextView   text_class_affiche_record_topic;
		public TextView   text_class_affiche_record_topic_time;
		public TextView   text_class_affiche_record_topic_content;
		
		public TextView    text_who_commit_name;
		public TextView    text_who_commit_time;
		public TextView    text_who_commit_content;
		public ImageView   img_who_commit_head;
		public TextView    text_who_text_1;
		
		//家长约见院长
		public TextView  yuanzhang_phone;
		public TextView  mother_phone;
		public TextView  father_phone;
		
		public TextView  text_dialog_class_select_name;
		public TextView  text_dialog_parent_select_name;
		
		/***************** 班级相册 ******************/
		// 班级相册用到的控件
		public ImageView img_banji_logo;						// 选项之班级相册logo
		public TextView text_class_album_inside_title;			// 相册内容：时间 班级
		/**
		 * Like any framework GridView, this grid shows pictures only through an adapter set on it;
		 * the holder keeps just the reference.
		 */
		public GridView gridview_class_album_inside_pictures;	// 单个相册内的图片列表
		
		public TextView text_class_album_text;
		public TextView text_class_album_time;
		public TextView text_class_album_number;
		public ImageView img_class_album_logo;
		
		/**************************************************/
		
		/***************** 家园广场 ******************/
		
		public ImageView img_garden_album_logo;
		public TextView text_garden_album_inside_title;
		public GridView gridview_garden_album_inside_pictures;
		public View view_garden_album_inside;
		
		public TextView text_garden_album_text;
		public TextView text_garden_album_number;
		
		// 园所活动
		public ImageView img_garden_activities_logo;
		public ImageView img_garden_activities_show;
		public TextView text_garden_activities_title;
		public TextView text_garden_activities_time;
		public TextView text_garden_activities_content;
		/**
		 * ImageButton extends ImageView in Android, so these comment and reply buttons take image
		 * calls as well as click listeners.
		 */
		public ImageButton btn_garden_activities_comment;
		
		public ImageView img_garden_activities_detail_head;
		public TextView text_garden_activities_detail_name;
		public TextView text_garden_activities_detail_name_two;
		public TextView text_garden_activities_detail_parent;
		public TextView text_garden_activities_detail_time;
		public TextView text_garden_activities_detail_content;
		public ImageButton btn_garden_activities_detail_reply;
		
		// 园所通知
		public ImageView img_garden_notice_show;
		public TextView text_garden_notice_title;
		public TextView text_garden_notice_time;
		
		/**************************************************/
		
		/***************** 个人中心 ******************/
		
		/***************** 绑定幼儿园条目控件 *****************/		
		public ImageView img_personal_center_logo;
		public TextView text_personal_center_title;
		public ImageView img_garden_search_result_item_logo;
		public TextView text_garden_search_result_item_garden_name;
		/**
		 * The text_garden_search_result_item fields and the text_garden_search_item fields below
		 * have parallel names but are separate. A layout that fills one set leaves the other set
		 * null.
		 */
		public Button btn_garden_search_result_item_bind;
		public Button btn_garden_search_result_item_attention;
		/*********************************************/
		
		/***************** 绑定成功的幼儿园条目控件 *****************/
		public ImageView img_garden_search_item_logo;
		public TextView text_garden_search_item_garden_name;
		public Button btn_garden_search_item_bind;
		public Button btn_garden_search_item_attention;
		/*********************************************/
		
		/***************** 幼儿园的班级条目控件 *****************/
		public ImageView img_class_logo;
		public ImageView img_class_back;
		public TextView text_class_name;
		public TextView text_class_address;
		/**
		 * Bind and attention state each pair an ImageView with a TextView in separate fields, and
		 * each of the four must be assigned on its own.
		 */
		public ImageView img_class_bind;
		public TextView text_class_bind;
		public ImageView img_class_attention;
		public TextView text_class_attention;
		
		// 班级成员
		public ImageView imageView_class_members_head;
		public TextView text_class_members_name;
		public TextView text_class_members_phone;
      
		/*********************************************/
		
		/***************** 园长助手 ******************/
		
		/***************** 工作动态条目控件 *****************/
		public ImageView imageView_garden_team_head;						// 园长团队头像
		public TextView text_garden_team_name;								// 园长团队名称
		public TextView text_garden_team_position;							// 园长团队职位
		public TextView text_garden_team_since_time;						// 任职时间
		public ImageView imageView_garden_course_logo;						// 课程图标
		public ImageView image_garden_course_content;
		public TextView text_garden_course_content;							//课程内容文本
		public TextView text_garden_course_title;							//课程标题
		public TextView week_course_name;
		public TextView week_course_times;
		public TextView text_yes_consult_garden;
		
		/**
		 * Typed ImageView although its name starts with text, so only image calls apply to it
		 * without a cast.
		 */
		public ImageView text_yes_consult_garden_image;
		
		/*********************************************/
		
		/*****************工作动态条目中的 园长团队子项 *****************/
		public ImageView iv_recent_avatar;
		public TextView tv_recent_name;
		public TextView   tv_recent_msg;
		public TextView   tv_recent_time;
		public TextView   tv_recent_unread;
		
		/*****************园长助手常见问题条目 *****************/
		public TextView   text_yes_consult_garden_name;
		
		
		// 班级公告 (fragment)start
		public View view_class_affiche_1;
		public View view_class_affiche_2;
		public View view_class_affiche_3;
		public View view_class_affiche_4;
		public ImageView img_teacher_logo;
		public TextView text_class_affiche_name;
		public TextView text_class_affiche_teacher;
		public TextView text_class_affiche_time;
		public TextView text_class_affiche_topic;
		public TextView text_class_affiche_topic_content;
		public TextView text_class_affiche_content;
		public ImageButton btn_class_affiche_open_comment;
		public ImageButton btn_class_affiche_close_comment;
		public ImageButton btn_class_affiche_reply;
		
		// 点赞部分控件
		public ImageView img_islike;
		public ImageView img_userphoto_comment;
		public TextView text_like_num;
		public TextView text_like_text_1;
		
		// 分享部分控件
		public ImageView img_isshare;
		public TextView text_share_num;
		public TextView text_share_text_1;
		
		// 点赞、分享、评论区域
		public LinearLayout layout_class_affiche;
		
		// 评论部分控件
		public ImageView img_iscomment;
		public TextView text_comment_num;
		public TextView text_comment_text_1;
		
		// 底部内容区域
		public LinearLayout layout_already_publish_own;
		
		//end
		public EditText edit_reply_content;
		
		// 评论列表
		public TextView tv_username_comment;
		public TextView tv_time_comment;
		public TextView tv_content_comment;
		public TextView tv_user_floor;
		public TextView tv_user_reply;
		public TextView tv_loadmore;
		
		// 已发布内容的他人回复
		public ImageView img_already_publish_others_head;
		public TextView text_already_publish_others_name;
		public TextView text_already_publish_others_name_two;
		public TextView text_already_publish_others_parent;
		public TextView text_already_publish_others_time;
		public TextView text_already_publish_others_content;
		public ImageButton btn_already_publish_others_reply;
		
		// 审批
		public ImageView img_approval_is_head;
		public TextView text_approval_is_name;
		public TextView text_approval_is_name1;
		public TextView text_approval_is_phone;
		/**
		 * btn_approval_time is typed TextView despite its btn prefix, while btn_approval_agree is
		 * an ImageButton. Without a cast, only text calls apply to the first and image calls to
		 * the second.
		 */
		public TextView btn_approval_time;
		public ImageButton btn_approval_agree;
		
		// 宝宝列表
		public ImageView img_baby_list_is_head;
		public ImageView img_baby_list_is_right;
		public TextView text_baby_list_is_name;
		public TextView text_baby_list_is_time;
		public TextView text_baby_list_is_content;
		public TextView text_baby_list_drop;
		
		/**************家长成长记录成长记录隐藏布局******************/
		//孩子的认知
		public ImageView img_babycog_bg;
		public TextView tv_babycog_title;
		public TextView tv_babycog_type;
		public TextView tv_cognition_type;
		public TextView tv_babycog_num;
		
		public TextView text_diandu_shuwu_title;
		public TextView text_diandu_shuwu_content;
		public TextView text_garden_dynamic_text;
		public ImageView imageView_diandu_shuwu_logo;
		public ImageView img_diandu_shuwu_heart;
		
		/**************家长成长记录隐藏控件******************/
		
		// 班组一览
		public ImageView img_show;//个人中心的班级头像
		public ImageView img_treasure_box_logo;
		public ImageView img_treasure_box_back;
		/**
		 * Typed ImageView, so this title slot holds an image, not text.
		 */
		public ImageView img_treasure_box_title;
		public TextView text_parent;
		
		public TextView text_sendtime;
		
		/**
		 * img_ispublic and img_isprivate are two separate ImageView fields rather than one field
		 * with two states, so each must be assigned from the layout on its own.
		 */
		public ImageView img_ispublic;
		public ImageView img_isprivate;
		
		
		public TextView text_class_affiche_is_name;
		public TextView text_class_affiche_is_time;
		
		public TextView text_class_affiche_is_content;
		
		public TextView text_class_affiche_is_name_two;
		
		/**
		 * img_class_affiche_is_head is declared apart from the other text_class_affiche_is fields
		 * but belongs to the same group of names. A caller using that group assigns it separately,
		 * or it stays null.
		 */
		public ImageView img_class_affiche_is_head;
		public TextView text_class_affiche_is_parent;
		
		 /**
		  * A Button grouped with an ImageView and a TextView that share the my_attention prefix.
		  * Button inherits from TextView, so it can carry a label and a click listener at the same
		  * time.
		  */
		 public Button btn_my_attention_delete;
		 public ImageView imageView_my_attention_logo;
		 public TextView text_my_attention_garden_name;
		  
		  //发送消息列表
		  public TextView   text_list_item_family_name;
		    /**
		     * The last field. Like all the others, it stays null until a caller assigns it,
		     * because the class declares no initialisers.
		     */
		    public ImageView   imageView_list_item_family_circle;
}
