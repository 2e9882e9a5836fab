/*
 * Collects the app's server endpoints and puts a static request method in front of each one. The
 * ACTION_ integers line up with positions in API_URLS, whose entries are ordered by those values:
 * for example, ACTION_LOGIN = 1 matches UserInfo/login at index 1. A request method copies its
 * arguments into a new HashMap under fixed key names. It then builds a new ApiAsyncTask from the
 * Context, its action code, the caller's listener and that map, and calls execute(). The class
 * holds only constants, so separate calls share nothing and can be made in any order.
 */
package com.solvavex.rkhomen_parent.common.net;

import android.content.Context;

import java.util.HashMap;

/**
 * Everything here is static and no instance field exists, so callers use the class name directly
 * and never need an object of this type.
 */
public class HomeAPI {

	/**
	 * Action values match slot indexes in API_URLS: value 0 is the checkNewSplash path in the
	 * first slot. The declaration order below does not follow the values. For example, 113 is
	 * declared right after 10, and 69 before 67 and 68. So a new constant has to equal the index
	 * of its URL slot, wherever it is declared.
	 */
	public static final int ACTION_CHECK_NEW_SPLASH = 0;
	/** 登录 */
	public static final int ACTION_LOGIN = 1;
	/** 注册 */
	public static final int ACTION_REGISTER = 2;
	/**修改密码*/
	public static final int ACTION_CHANGE_PASSWORD = 3;
	/**得到成长记录*/
	public static final int ACTION_GET_GROWTH_RECORD = 4;
	/**发表我的日志*/
	public static final int ACTION_PUBLISH_JOURNAL = 5;
	/**发表我的日志之日志列表*/
	public static final int ACTION_ALREADY_PUBLISH_JOURNAL = 6;
	/**发表我的日志之回复、评论、点赞数量*/
	public static final int ACTION_ALREADY_PUBLISH_JOURNAL_REPLY = 7;
	/**根据所在园id获取班级列表*/
	public static final int ACTION_GET_CLASS = 8;
	/**根据园名获得相关班级*/
	public static final int ACTION_CLASS_SEARCH = 9;

	/**
	 * Slot 10 of API_URLS is StaffInfo/addstaff, the same path that slot 113 holds for
	 * ACTION_CLASS_BIND_NEW. getClassBindBaby uses this code and sends the same keys as
	 * getClassBind_New, minus depnumber.
	 */
	public static final int ACTION_CLASS_BIND_BABY = 10;
	/**班级绑定*/
	public static final int ACTION_CLASS_BIND_NEW = 113;
	/**宝贝动态*/
	public static final int ACTION_GARDEN_DYNAMIC = 11;
	/**home 园所相册列表*/
	public static final int ACTION_GARDEN_ALBUM = 12;
	/**home 相册更多*/
	public static final int ACTION_GARDEN_ALBUM_INSIDE = 13;
	/**home 宝贝相册*/
	public static final int ACTION_GARDEN_ALBUM_INSIDE_DETAIL = 14;
	/**通知公告 通知置顶*/
	public static final int ACTION_GARDEN_NOTICE_TOP = 15;
	/**通知公告 置顶以下信息*/
	public static final int ACTION_GARDEN_NOTICE_BOTTOM = 16;
	/**通知公告 详情*/
	public static final int ACTION_GARDEN_NOTICE_DETAIL = 17;
	/**活动通知*/
	public static final int ACTION_GARDEN_ACTIVITIES = 18;
	/**通知公告 详情上*/
	public static final int ACTION_GARDEN_ACTIVITIES_DETAIL_TOP = 19;
	/**活动通知回复*/
	public static final int ACTION_GARDEN_ACTIVITIES_DETAIL_REPLY = 20;
	/**园所课程*/
	public static final int ACTION_GARDEN_COURSE = 21;
	/**课程详情*/
	public static final int ACTION_GARDEN_COURSE_DETAIL = 22;
	/**园所团队*/
	public static final int ACTION_GARDEN_TEAM = 23;
	/**团队详情*/
	public static final int ACTION_GARDEN_TEAM_DETAIL = 24;
	/**班级公告*/
	public static final int ACTION_CLASS_AFFICHE = 25;
	/**班级公告回复*/
	public static final int ACTION_CLASS_AFFICHE_REPLY = 26;
	/**班级育儿周记*/
	public static final int ACTION_WEEK_COURSE = 27;
	/**班级育儿食谱*/
	public static final int ACTION_WEEK_RECIPES = 28;
	/**班级相册*/
	public static final int ACTION_CLASS_ALBUM = 29;
	/**班级作业*/
	public static final int ACTION_HOMEWORK = 30;
	/**班级作业更多答案*/
	public static final int ACTION_HOMEWORK_OPEN_REPLY = 31;
	/**班级作业回复*/
	public static final int ACTION_HOMEWORK_REPLY = 32;
	/**班级作业点赞*/
	public static final int ACTION_HOMEWORK_PRAISE = 33;
	/**作业上传评语*/
	public static final int ACTION_HOMEWORK_COMMIT = 34;
	/**班级作业成绩记录*/
	public static final int ACTION_HOMEWORK_RECORD = 35;
	/** 宝贝出勤*/
	public static final int ACTION_BABY_ATTENDANCE = 36;
	/**宝贝荣誉奖章*/
	public static final int ACTION_BABY_HONOUR = 37;
	/**私聊空间*/
	public static final int ACTION_PRIVATE_CHAT_SPACE = 38;
	/**成员通讯录*/
	public static final int ACTION_MAIL_LIST = 39;
	/**班级通讯录*/
	public static final int ACTION_CLASS_MEMBERS = 40;
	/**家庭成员*/
	public static final int ACTION_FAMILY = 41;
	/**我的关注*/
	public static final int ACTION_MY_ATTENTION = 42;
	/**幼儿园搜索*/
	public static final int ACTION_GARDEN_SEARCH = 43;
	/**home 添加关注机构，推荐园所*/
	public static final int ACTION_GARDEN_SHOW = 44;
	/**home 推荐宝贝*/
	public static final int ACTION_BABY_SHOW = 45;
	/**听故事*/
	public static final int ACTION_LISTEN_STORY = 46;
	/**听音乐*/
	public static final int ACTION_LISTEN_SONG = 47;
	/**绘本阅读*/
	public static final int ACTION_READ_LIBRARY = 48;
	/**亲子互动*/
	public static final int ACTION_PARENT_CHILD_INTERACTION = 49;
	/**益智拼图游戏*/
	public static final int ACTION_PUZZLE_GAME = 50;
	/**Home   我的周边*/
	public static final int ACTION_MY_AROUND = 51;
	/**home 园所代理*/
	public static final int ACTION_GARDEN_AGENT = 52;
	/**Home 我的账号  绑定邮箱*/
	public static final int ACTION_BIND_EMAIL = 53;
	/**Home 我的账号  绑定微博*/
	public static final int ACTION_BIND_WEIBO = 54;
	/**home 完善宝贝信息*/
	public static final int ACTION_PERFECT_BABY_DATA = 55;
	/**home 家长 添加宝贝*/
	public static final int ACTION_ADD_BABY = 56;
	/**home 家庭成员  邀请加入*/
	public static final int ACTION_INVITE_FAMILY = 57;
	/**Home 我的账号  推荐代理*/
	public static final int ACTION_RECOMMEND_AGENT = 58;
	/**Home 我的账号  推荐园所*/
	public static final int ACTION_RECOMMEND_GARDEN = 59;
	/**Home 我的账号  反馈*/
	public static final int ACTION_FEEDBACK = 60;
	/**活动通知  班级活动*/
	public static final int ACTION_GARDEN_ACTIVITIES_DETAIL_BOTTOM = 61;
	/**根据机构账号获得班级列表*/
	public static final int ACTION_GET_GARDEN_CLASS = 62;
	/**获取所有家长关系*/
	public static final int ACTION_GET_PARENT_RELATION = 63;
	/**获取宝贝资料*/
	public static final int ACTION_GET_BABY_DATA = 64;
	/**获取 此宝贝成长记录数*/
	public static final int ACTION_GROWTH_RECORD_COUNT = 65;
	/*根据机构账号查询园所介绍*/
	public static final int ACTION_GARDEN_INTRODUCE = 66;
	/**添加我的关注*/
	public static final int ACTION_ADD_MY_ATTENTION = 69;
	/**取消关注*/
	public static final int ACTION_DELETE_MY_ATTENTION = 67;
	/**发送验证码*/
	public static final int ACTION_SEND_VERIFICATIONCODE = 68;
	/**获取国家列表*/
	public static final int ACTION_GET_COUNTRY_LIST = 70;
	/**获取所有省*/
	public static final int ACTION_GET_PROVINCE_LIST = 71;
	/**根据省市行政编号获取市列表*/
	public static final int ACTION_GET_CITY_LIST = 72;
	/**获取所有县区*/
	public static final int ACTION_GET_ROW_LIST = 73;
	/**已发表日志回复、评论、点赞->回复 */
	public static final int ACTION_ALREADY_PUBLISH_JOURNAL_GET_REPLY = 74;
	/**已发表日志回复、评论、点赞->点赞*/
	public static final int ACTION_ALREADY_PUBLISH_JOURNAL_LIKE = 75;
	/**已发表日志回复、评论、点赞->回复评论*/
	public static final int ACTION_ALREADY_PUBLISH_JOURNAL_REPLY_COMMENT = 76;
	/**成长记录删除*/
	public static final int ACTION_DELETE_GROWTH_RECORD = 77;
	/**活动通知回复 班级活动*/
	public static final int ACTION_GARDEN_ACTIVITIES_DETAIL_GET_REPLY = 78;
	/**活动通知回复回复*/
	public static final int ACTION_GARDEN_ACTIVITIES_DETAIL_REPLY_COMMENT = 79;
	/**班级公告回复查看*/
	public static final int ACTION_CLASS_AFFICHE_GET_REPLY = 80;
	/** 修改个人资料 获取个人资料*/
	public static final int ACTION_GET_PERSONAL_DATA = 81;
	/** 修改个人资料 修改*/
	public static final int ACTION_CHANGE_PERSONAL_DATA = 82;
	/** 宝贝个人资料 获取个人资料*/
	public static final int ACTION_GET_BABY_DATA_DETAIL = 83;
	/** 班级作业点赞*/
	public static final int ACTION_ADD_PRAISE_HOMEWORK = 84;
	/** 班级作业获取点赞*/
	public static final int ACTION_GET_PRAISE_HOMEWORK = 85;
	/** 班级作业回复评论*/
	public static final int ACTION_ADD_REPLYCOMMENT_HOMEWORK = 86;
	/** 班级作业回复查看*/
	public static final int ACTION_GET_REPLYCOMMENT_HOMEWORK = 87;
	/** home 完善宝贝资料*/
	public static final int ACTION_COMPLETE_BABY_DATA = 88;
	/** 我的宝宝 解除绑定*/
	public static final int ACTION_CANCLE_BIND_BABY = 89;
	/** 园所启动页*/
	public static final int ACTION_GET_START_IMAGE = 90;
	/** 通过手机号数据获取宝贝及园所信息*/
	public static final int ACTION_CHECK_PHONE = 91;
	/** 获取我的审核状态*/
	public static final int ACTION_GET_APPROVAL_STATUS = 92;
	/** 获取版本号*/
	public static final int ACTION_CHECK_UPDATE = 93;
	/** 获取ChatId*/
	public static final int ACTION_GET_CHAT_ID = 94;
	/** 获取我的资料*/
	public static final int ACTION_GET_USER_INFO = 95;
	/** 评论自己的照片*/
	public static final int ACTION_COMMENT_IMAGE = 96;
	/** 获取评论自己的照片*/
	public static final int ACTION_GET_COMMENT_IMAGE = 97;

	/**
	 * Slot 98 holds OrgService/getorgarealist. getClassAddress sends it the same eight keys that
	 * getClass sends to OrgService/getorglist, so only the endpoint differs between the two.
	 */
	public static final int ACTION_GET_CLASSADDRESS = 98;

	/**
	 * Slot 99 is ebookclasslist on the course host API_HOST_KECHENG. getEbookClassList requests it
	 * with an empty parameter map.
	 */
	public static final int ACTION_GET_EBOOKCLASSLIST = 99;

	/**
	 * Slot 100 is ebooklist on the course host, used by getEbookList with six paging and filter
	 * keys.
	 */
	public static final int ACTION_GET_EBOOKLIST = 100;

	/**
	 * Slot 101 repeats the ebooklist path of slot 100. getSearchEbook also builds the same six
	 * keys as getEbookList, so the two calls differ only in this action code and in the argument
	 * values.
	 */
	public static final int ACTION_GET_SEARCHEBOOK = 101;

	/**
	 * Slot 102 is getBanner under API_HOST_FIND. That host string shares the main host of
	 * API_HOST_JAVA and adds the FaXianService/ prefix.
	 */
	public static final int ACTION_GET_BANNER = 102;

	/**
	 * Slot 103 is getFaXianList, which getFindList pages by currentpage and pagesize and filters
	 * by typeaccount.
	 */
	public static final int ACTION_GET_FAXIANLIST = 103;

	/**
	 * Slot 104 is getCommentList, which the method of the same name requests for one articleid,
	 * one page at a time.
	 */
	public static final int ACTION_GET_COMMENTLIST = 104;
	/** 添加评论 */
	public static final int ACTION_COMMIT_COMMENT = 105;

	/**
	 * Slot 106 is getFaXianArticle, which getArticleContent fetches with articleid as its only
	 * key.
	 */
	public static final int ACTION_GET_ARTICLECONTENT = 106;
	/** 找一找 分享我的文章*/
	public static final int ACTION_ADD_ARTICLE = 107;

	/**
	 * Slot 108 is addReport, sent by AddReport with authcode, articleid and explain.
	 */
	public static final int ACTION_ADD_REPORT = 108;
	/**宝贝出勤*/
	public static final int ACTION_GET_ATTENDANCE=109;

	/**
	 * Slot 110 is DepService/addmyattendanceapp. The method that uses this code is addattendance,
	 * so the constant name and the method name do not match.
	 */
	public static final int ACTION_ASK_LEAVE=110;

	/**
	 * Slot 111 is getpraise on the private story host, queried by GetPraise.
	 */
	public static final int ACTION_GET_PRAISE= 111;

	/**
	 * Slot 112 is addpraise on the story host. The highest value in use is 113, which is also the
	 * final index of API_URLS.
	 */
	public static final int ACTION_ADD_PRAISE= 112;
	/**
	 * 请求地址，整个app的根路径
	 */
	final public static String API_HOST_JAVA = "https://app1.kidsapp.example/";
	/**
	 * 听书故事接口
	 */
	private final static String API_HOST_STORY = "https://story.kidsapp.example/PraiseService/";
	/**
	 * 听故事发现接口
	 */
	final public static String API_HOST_FIND = "https://app1.kidsapp.example/FaXianService/";
	/**
	 * 课程相关接口
	 */
	final public static String API_HOST_KECHENG = "https://kecheng.kidsapp.example/EBookService/";
	/**
	 * Holds 114 paths at indexes 0 to 113, each at the index equal to its ACTION_ value. Slots 67,
	 * 68 and 69 show this: delattention, addverification and addattention follow the numbers, not
	 * the declaration order above. Several paths repeat: getarticlelist (18, 21, 23), getcontent
	 * (19, 22, 24), getorglist (8, 44), gethomework (30, 35) and addstaff (10, 113). Inserting or
	 * removing an entry anywhere but the end shifts every later URL off its constant. The array is
	 * package-private, so ApiAsyncTask, which is in this package since no import names it, can
	 * reach it.
	 */
	final static String[] API_URLS = new String[]{
			API_HOST_JAVA + "checkNewSplash",
			API_HOST_JAVA + "UserInfo/login",//登录
			API_HOST_JAVA + "UserInfo/reguser",//注册
			API_HOST_JAVA+"UserInfo/editpassword",//更改密码
			API_HOST_JAVA+"StaffInfo/getdailyrecord",//得到成长记录
			API_HOST_JAVA+"StaffInfo/adddailyrecord",//发表我的日志
			API_HOST_JAVA+"StaffInfo/getdailyinfo",//发表我的日志之日志列表
			API_HOST_JAVA+"CommentService/addcommentdaily",//发表我的日志之回复、评论、点赞数量
			API_HOST_JAVA+    "OrgService/getorglist",//根据所在园id获取班级列表
			API_HOST_JAVA+"classSearch",//根据园名获得相关班级
			API_HOST_JAVA+"StaffInfo/addstaff",
			API_HOST_JAVA+"OrgService/getorgpageinfo",//宝贝动态
			API_HOST_JAVA+	"ImageService/getorgimagetype",//home 园所相册
			API_HOST_JAVA+        "ImageService/getimagelist",//home 相册更多
			API_HOST_JAVA+"gardenAlbumInsideDetail",//home 宝贝相册
			API_HOST_JAVA+        "WeiWebOption/getGongGaoList",//通知公告 通知置顶
			API_HOST_JAVA+    "gardenNoticeBottom",//通知公告 置顶以下信息
			API_HOST_JAVA+"gardenNoticeDetail",//通知公告 详情
			API_HOST_JAVA+       "ArticleService/getarticlelist",//活动通知
			API_HOST_JAVA+"ArticleService/getcontent",//通知公告 详情上
			API_HOST_JAVA+"CommentService/addcommentarticle",//活动通知回复
			API_HOST_JAVA+"ArticleService/getarticlelist",//园所课程
			API_HOST_JAVA+"ArticleService/getcontent",//课程详情
			API_HOST_JAVA+"ArticleService/getarticlelist",//园所团队
			API_HOST_JAVA+"ArticleService/getcontent",//团队详情
			API_HOST_JAVA+"NoticeService/getdepnotice",//班级公告
			API_HOST_JAVA+"CommentService/addcommentnotice",//班级公告回复
			API_HOST_JAVA+"DepService/getdepcurriculumt",//班级育儿周记
			API_HOST_JAVA+"DepService/getdepmeal",//班级育儿食谱
			API_HOST_JAVA+"ImageService/getdepimagetype",//班级相册
			API_HOST_JAVA+"DepService/gethomework",//班级作业
			API_HOST_JAVA+"CommentService/getcommenthomework",//班级作业更多答案
			API_HOST_JAVA+"DepService/addreplycommenthomework",//班级作业回复
			API_HOST_JAVA+"homeworkPraise",//班级作业点赞
			API_HOST_JAVA+"CommentService/addcommenthomework",//作业上传评语
			API_HOST_JAVA+"DepService/gethomework",//班级作业成绩记录
			API_HOST_JAVA+"babyAttendance",//宝贝出勤
			API_HOST_JAVA+"StaffInfo/getassess",//宝贝荣誉奖章
			API_HOST_JAVA+"privateChatSpace",//私聊空间
			API_HOST_JAVA+"mailList",//成员通讯录
			API_HOST_JAVA+"DepService/getdepcontacts",//班级通讯录
			API_HOST_JAVA+"UserInfo/gethomeuser",//家庭成员
			API_HOST_JAVA+   "OrgService/getattention",//我的关注
			API_HOST_JAVA+"gardenSearch",//幼儿园搜索
			API_HOST_JAVA+"OrgService/getorglist",//home 添加关注机构，推荐园所
			API_HOST_JAVA+	"StaffInfo/getstafflist",//home 推荐宝贝
			API_HOST_JAVA+"listenStory",//听故事
			API_HOST_JAVA+"listenSong",//听音乐
			API_HOST_JAVA+"readLibrary",//绘本阅读
			API_HOST_JAVA+"parentChildIneraction",//亲子互动
			API_HOST_JAVA+"puzzleGame",//益智拼图游戏
			API_HOST_JAVA+"myAround",//我的周边
			API_HOST_JAVA+"gardenAgent",//home 园所代理
			API_HOST_JAVA+"bindEmail",//Home 我的账号  绑定邮箱
			API_HOST_JAVA+"bindWeibo",//Home 我的账号  绑定微博
			API_HOST_JAVA+"perfectBabyData",//home 完善宝贝信息
			API_HOST_JAVA+"addBaby",//home 家长 添加宝贝
			API_HOST_JAVA+"InviteService/invitehome",//home 家庭成员  邀请加入
			API_HOST_JAVA+"InviteService/inviteproxy",//Home 我的账号  推荐代理
			API_HOST_JAVA+"InviteService/inviteorg",//Home 我的账号  推荐园所
			API_HOST_JAVA+"feedback",//Home 我的账号  反馈
			API_HOST_JAVA+"gardenActivitiesDetailBottom",//活动通知  班级活动
			API_HOST_JAVA+    "DepService/getdeplist",//根据机构账号获得班级列表
			API_HOST_JAVA+"UserInfo/getrelationship",//获取所有家长关系
			API_HOST_JAVA+"StaffInfo/getstaff",//获取宝贝资料
			API_HOST_JAVA+"StaffInfo/getdailycount",//获取 此宝贝成长记录数
			API_HOST_JAVA+"OrgService/getorgintr",//根据机构账号查询园所介绍
			API_HOST_JAVA+"OrgService/delattention",//取消关注
			API_HOST_JAVA+"UserInfo/addverification",//发送验证码
			API_HOST_JAVA+"OrgService/addattention",//添加我的关注
			API_HOST_JAVA+   "SysService/getcountry",//获取国家列表
			API_HOST_JAVA+"SysService/getprovince",//获取所有省
			API_HOST_JAVA+"SysService/getcity",//获取所有市
			API_HOST_JAVA+"SysService/getdistrict",//获取所有县区
			API_HOST_JAVA+            "CommentService/getcommentdaily",//已发表日志回复、评论、点赞->回复
			API_HOST_JAVA+   "PraiseService/addpraisedaily",//已发表日志回复、评论、点赞->点赞
			API_HOST_JAVA+"CommentService/addreplycommentdaily",//已发表日志回复、评论、点赞->回复评论
			API_HOST_JAVA+"StaffInfo/deldailyrecord",//成长记录删除
			API_HOST_JAVA+          "CommentService/getcommentarticle",///活动通知回复 班级活动
			API_HOST_JAVA+"CommentService/addreplycommentarticle",//活动通知回复回复
			API_HOST_JAVA+"CommentService/getcommentnotice",///班级公告回复查看
			API_HOST_JAVA+"UserInfo/getrealname",//修改个人资料 获取个人资料
			API_HOST_JAVA+"UserInfo/editrealname",///修改个人资料 修改
			API_HOST_JAVA+"DepService/getorganddep",//宝贝个人资料 获取个人资料
			API_HOST_JAVA+"PraiseService/addpraisehomework",//班级作业点赞
			API_HOST_JAVA+"PraiseService/getpraisehomework",//班级作业获取点赞
			API_HOST_JAVA+"CommentService/addreplycommenthomework",///班级作业回复评论
			API_HOST_JAVA+"CommentService/getcommenthomework",//班级作业回复查看
			API_HOST_JAVA+"StaffInfo/editstaff",//home 完善宝贝资料
			API_HOST_JAVA+"StaffInfo/delstaffbind",///我的宝宝 解除绑定
			API_HOST_JAVA+"OrgService/getorgstartimage",//园所启动页
			API_HOST_JAVA+"UserInfo/checkuser",//通过手机号数据获取宝贝及园所信息
			API_HOST_JAVA+"StaffInfo/getstaffstatus",///获取我的审核状态
			API_HOST_JAVA+"SysService/checkupdate",///获取版本号
			API_HOST_JAVA+"UserInfo/editUserChatId",//获取ChatId
			API_HOST_JAVA+"UserInfo/getmyinfo",///获取我的资料
			API_HOST_JAVA+"CommentService/addcommentimage",///添加对照片的评论

			API_HOST_JAVA+"CommentService/getcommentimage",///获取照片评论
			API_HOST_JAVA+   "OrgService/getorgarealist",
			API_HOST_KECHENG+"ebookclasslist",//初始化课程分类列表
			API_HOST_KECHENG+"ebooklist",//列出所有课程列表


			API_HOST_KECHENG+"ebooklist",//列出所有课程列表
			API_HOST_FIND+   "getBanner",//发现：获取滚动图片
			API_HOST_FIND+"getFaXianList",//文章列表
			API_HOST_FIND+	"getCommentList",//获取评论内容列表
			API_HOST_FIND+"addComment",//文章：发表的评论
			API_HOST_FIND+"getFaXianArticle",//文章：单篇文章介绍
			API_HOST_FIND+"addFaXianArticle",//文章：发表文章
			API_HOST_FIND+"addReport",//文章：文章举报
			API_HOST_JAVA+"DepService/getmyattendancelist",//成长记录：宝贝出勤详情
			API_HOST_JAVA+"DepService/addmyattendanceapp",//成长记录：添加宝贝考勤
			API_HOST_STORY+ "getpraise",
			API_HOST_STORY+"addpraise",
			API_HOST_JAVA+	"StaffInfo/addstaff"

	};

	/**
	 * Binds through slot 113, StaffInfo/addstaff. The request carries the full set of seven keys,
	 * including depnumber.
	 */
	public static void getClassBind_New(Context context,
										ApiAsyncTask.ApiRequestListener handler,
										String authcode, String staffrealname,
										String orgaccount, String depaccount,String depnumber,
										String relationship, String category) {

		// A capacity of 6 becomes a table of 8 buckets with a resize threshold of 6 at HashMap's
		// default load factor of 0.75. The seventh put below therefore triggers one resize. The
		// number only sizes the table and never limits how many keys fit.
		HashMap<String, Object> params = new HashMap<String, Object>(6);
		params.put("authcode", authcode);
		params.put("staffrealname", staffrealname);
		params.put("orgaccount", orgaccount);
		params.put("depaccount", depaccount);
		params.put("relationship", relationship);
		params.put("category", category);
		// depnumber is the one key that sets this request apart from getClassBindBaby, which
		// reaches the same addstaff path through slot 10.
		params.put("depnumber", depnumber);
		// A new ApiAsyncTask is built for every call rather than reused. The method returns void,
		// so the listener given to the task is the caller's only way back to any result.
		new ApiAsyncTask(context, ACTION_CLASS_BIND_NEW, handler, params)
				.execute();

	}

	/**
	 * Posts praise for one story through slot 112 on the story host. storyid is a single value,
	 * while GetPraise takes a list.
	 */
	public static void AddPraise(Context context,
								 ApiAsyncTask.ApiRequestListener handler, String authcode, String storyid){

		// Two keys go into a map sized for 3; a HashMap's capacity is only a starting size, not a
		// count of entries.
		HashMap<String, Object> params = new HashMap<String, Object>(3);
		params.put("authcode", authcode);
		params.put("storyid", storyid);
		new ApiAsyncTask(context,ACTION_ADD_PRAISE, handler, params).execute();
	}

	/**
	 * Reads praise data for the stories in storyidlist. That list arrives as one string and is
	 * placed in the map unchanged, so any separator format comes from the caller.
	 */
	public static void GetPraise(Context context,
								 ApiAsyncTask.ApiRequestListener handler, String authcode, String storyidlist){

		HashMap<String, Object> params = new HashMap<String, Object>(3);
		params.put("authcode", authcode);
		params.put("storyidlist", storyidlist);
		new ApiAsyncTask(context,ACTION_GET_PRAISE, handler, params).execute();
	}

	/**
	 * Sends one attendance entry for staffaccount to DepService/addmyattendanceapp under the
	 * ACTION_ASK_LEAVE code. staffaddtime, attendancestatus, titletype and attendancetitle go in
	 * as given, with no parsing or checks here.
	 */
	public static void addattendance(Context context, ApiAsyncTask.ApiRequestListener handler, String authcode,String staffaccount,String staffaddtime,String attendancestatus,String titletype,String attendancetitle){

		HashMap<String, Object> params = new HashMap<String, Object>(6);
		params.put("authcode", authcode);
        params.put("staffaccount",staffaccount);
		params.put("staffaddtime",staffaddtime);
		params.put("attendancestatus",attendancestatus);
		params.put("titletype",titletype);
		params.put("attendancetitle",attendancetitle);
		new ApiAsyncTask(context,ACTION_ASK_LEAVE, handler, params).execute();
	}

	/**
	 * Queries attendance for an organisation, class and staff account. It filters by
	 * attendancestatus and a startdate to enddate window and returns one page at a time. No
	 * authcode key is added, unlike addattendance, which writes to the same attendance area.
	 */
	public static void getattendance(Context context, ApiAsyncTask.ApiRequestListener handler, String orgaccount,String depaccount,String staffaccount,String attendancestatus,String startdate,String enddate,String currentpage,String pagesize){

		HashMap<String, Object> params = new HashMap<String, Object>(8);
		params.put("orgaccount", orgaccount);
		params.put("depaccount",depaccount);
		params.put("staffaccount",staffaccount);
		params.put("attendancestatus",attendancestatus);
		params.put("startdate",startdate);
		params.put("enddate",enddate);
		params.put("currentpage",currentpage);
		params.put("pagesize",pagesize);
		new ApiAsyncTask(context,ACTION_GET_ATTENDANCE, handler, params).execute();
	}

	/**
	 * Reports the discovery article articleid, with a free-text reason in explain, through
	 * FaXianService/addReport.
	 */
	public static void AddReport(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode, String articleid,String explain){
		
		HashMap<String, Object> params = new HashMap<String, Object>(3);
		params.put("authcode", authcode);
		params.put("articleid", articleid);
        params.put("explain", explain);
		new ApiAsyncTask(context,ACTION_ADD_REPORT, handler, params).execute();
	}

    /**
     * Publishes a discovery article. articleimages and articlevideo are single string values, so
     * any list of media references must arrive already packed into that one string.
     */
    public static void AddArticle(Context context,
                       ApiAsyncTask.ApiRequestListener handler, String authcode, String articletype,String articletitle ,String articlecontent,String articleimages,String articlevideo){

        HashMap<String, Object>  params = new HashMap<String, Object> (6);
        params.put("authcode", authcode);
        params.put("articletype", articletype);
        params.put("articletitle", articletitle);
        params.put("articlecontent", articlecontent);
        params.put("articleimages", articleimages);
        params.put("articlevideo",articlevideo);
        new ApiAsyncTask(context,ACTION_ADD_ARTICLE, handler, params).execute();
    }
    
	/**
	 * Fetches one discovery article by articleid. No authcode is added, so the id is the request's
	 * only parameter.
	 */
	public static void getArticleContent(Context context,
			ApiAsyncTask.ApiRequestListener handler, String articleid){
		
		HashMap<String, Object>  params = new HashMap<String, Object> (1);
        params.put("articleid", articleid);
        new ApiAsyncTask(context,ACTION_GET_ARTICLECONTENT, handler, params).execute();
	}
	
	/**
	 * Adds a comment to the item named by aboutaccount through FaXianService/addComment.
	 * commentimage travels beside the text as one more string.
	 */
	public static void AddComment(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode, String aboutaccount,String comment ,String commentimage){
		
		HashMap<String, Object>  params = new HashMap<String, Object> (4);
        params.put("authcode", authcode);
        params.put("aboutaccount", aboutaccount);
        params.put("comment", comment);
        params.put("commentimage", commentimage);
        
        new ApiAsyncTask(context,ACTION_COMMIT_COMMENT, handler, params).execute();
	}
	
	/**
	 * Pages through comments for one article. Page number and size are strings, so callers turn
	 * their integers into text before calling.
	 */
	public static void getCommentList(Context context,
			ApiAsyncTask.ApiRequestListener handler, String currentpage, String pagesize,
			String articleid){
		
		HashMap<String, Object>  params = new HashMap<String, Object> (3);
		params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("articleid", articleid);
	
        new ApiAsyncTask(context,ACTION_GET_COMMENTLIST, handler, params).execute();
	}
	
	/**
	 * Lists discovery articles of category typeaccount, paged the same way as getCommentList.
	 */
	public static void getFindList(Context context,
			ApiAsyncTask.ApiRequestListener handler, String currentpage, String pagesize,
			String typeaccount) {
		
		HashMap<String, Object>  params = new HashMap<String, Object> (3);
		params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("typeaccount", typeaccount);
	
        new ApiAsyncTask(context,ACTION_GET_FAXIANLIST, handler, params).execute();
	}

	/**
	 * Requests the banner list with no parameters. ApiAsyncTask still receives a map object, just
	 * an empty one.
	 */
	public static void getFindBanner(Context context,
			ApiAsyncTask.ApiRequestListener handler) {
		
		// A zero initial capacity is valid for HashMap; nothing is added, so the map stays empty.
		HashMap<String, Object>  params = new HashMap<String, Object> (0);
	
        new ApiAsyncTask(context,ACTION_GET_BANNER, handler, params).execute();
	}

	/**
	 * Searches courses by searchkey inside kechengclass for the given organisation and user phone
	 * numbers. Results are paged by currentpage and pagesize.
	 */
	public static void getSearchEbook(Context context,
			ApiAsyncTask.ApiRequestListener handler, String kechengclass, String orgphone,
			String userphone, String currentpage, String pagesize, String searchkey){
		
		HashMap<String, Object>  params = new HashMap<String, Object> (6);
		params.put("kechengclass", kechengclass);
        params.put("orgphone", orgphone);
        params.put("userphone", userphone);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("searchkey", searchkey);
      
        new ApiAsyncTask(context,ACTION_GET_SEARCHEBOOK, handler, params).execute();
	}

	/**
	 * Builds exactly the same six-key map as getSearchEbook and targets the same ebooklist path.
	 * Only the action code ACTION_GET_EBOOKLIST differs.
	 */
	public static void getEbookList(Context context,
			ApiAsyncTask.ApiRequestListener handler, String kechengclass, String orgphone,
			String userphone, String currentpage, String pagesize, String searchkey) {
		
		HashMap<String, Object>  params = new HashMap<String, Object> (6);
		params.put("kechengclass", kechengclass);
        params.put("orgphone", orgphone);
        params.put("userphone", userphone);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("searchkey", searchkey);
        new ApiAsyncTask(context,ACTION_GET_EBOOKLIST, handler, params).execute();
	}

	/**
	 * Loads course categories through slot 99 with no parameters.
	 */
	public static void getEbookClassList(Context context,
			ApiAsyncTask.ApiRequestListener handler) {
		
		HashMap<String, Object>  params = new HashMap<String, Object> (0);
       
        new ApiAsyncTask(context,ACTION_GET_EBOOKCLASSLIST, handler, params).execute();
	}

	public static void checkNewSplash(Context context,
									  ApiAsyncTask.ApiRequestListener handler) {
	}
	
	/** 　评论自己的照片 */
	public static void class_comment_image(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String aboutaccount, String staffaccount, String comment, String images) {

		// Sends comment and images about aboutaccount, together with staffaccount, to
		// CommentService/addcommentimage at slot 96. Five keys in a map sized for 3 just make the
		// table grow.
		HashMap<String, Object> params = new HashMap<String, Object>(3);
		params.put("authcode", authcode);
		params.put("aboutaccount", aboutaccount);
		params.put("staffaccount", staffaccount);
		params.put("comment", comment);
		params.put("images", images);
		
		new ApiAsyncTask(context, ACTION_COMMENT_IMAGE, handler, params)
				.execute();

	}
	/** 　获取评论自己的照片 */
	public static void class_get_comment_image(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String currentpage, String pagesize, String orderbyfiled,
			String isdesc, String aboutaccount, String myaccount) {

		// Pages photo comments using the paging keys found throughout this class (currentpage,
		// pagesize, orderbyfiled, isdesc), plus aboutaccount and myaccount. Key text is handed on
		// exactly as written, so renaming orderbyfiled or isdesc changes the parameter name
		// ApiAsyncTask receives.
		HashMap<String, Object> params = new HashMap<String, Object>(3);
		params.put("authcode", authcode);
		params.put("currentpage", currentpage);
		params.put("pagesize", pagesize);
		params.put("orderbyfiled", orderbyfiled);
		params.put("isdesc", isdesc);
		params.put("aboutaccount", aboutaccount);
		params.put("myaccount", myaccount);
		
		
		new ApiAsyncTask(context, ACTION_GET_COMMENT_IMAGE, handler, params)
				.execute();

	}
	/** 作业点赞 */
	public static void add_praise_homework(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String myaccount,String ispraise) {

		// Sends a praise flag for homework myaccount to PraiseService/addpraisehomework. ispraise
		// is a string whose value is not checked here.
		HashMap<String, Object> params = new HashMap<String, Object>(3);
		params.put("authcode", authcode);
		params.put("myaccount", myaccount);
		params.put("ispraise", ispraise);
		
		
		new ApiAsyncTask(context, ACTION_ADD_PRAISE_HOMEWORK, handler, params)
				.execute();

	}
	/** 获取作业点赞 */
	public static void get_praise_homework(Context context,
			ApiAsyncTask.ApiRequestListener handler,  String myaccount) {

		// Reads praise for homework myaccount through slot 85. This request sends no authcode.
		HashMap<String, Object> params = new HashMap<String, Object>(1);
		params.put("myaccount", myaccount);
		
		
		new ApiAsyncTask(context, ACTION_GET_PRAISE_HOMEWORK, handler, params)
				.execute();

	}
	/** 作业回复评论 */
	public static void add_replycommentcomment_homework(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String aboutaccount,
			String staffaccount,
			String tousername,
			String tostaffaccount,
			String torealname,
			String comment) {

		// Seven keys: the sender's authcode and staffaccount, the target aboutaccount, three to*
		// keys and the comment text. The same shape is used by homeworkReply,
		// alreadyPublishJournalReplyComment and gardenActivitiesDetailReplyComment. homeworkReply
		// posts it to DepService/addreplycommenthomework, while this method uses
		// CommentService/addreplycommenthomework at slot 86.
		HashMap<String, Object> params = new HashMap<String, Object>(7);
		params.put("authcode", authcode);
		params.put("aboutaccount", aboutaccount);
		params.put("staffaccount", staffaccount);
		params.put("tousername", tousername);
		params.put("tostaffaccount", tostaffaccount);
		params.put("torealname", torealname);
		params.put("comment", comment);
		
		
		new ApiAsyncTask(context, ACTION_ADD_REPLYCOMMENT_HOMEWORK, handler, params)
				.execute();

	}
	/** 作业回复查看 */
	public static void get_replycomment_homework(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String currentpage, String pagesize, String orderbyfiled,
			String isdesc, String aboutaccount) {

		// Slot 87 is CommentService/getcommenthomework, the same path as slot 31 used by
		// homeworkOpenReply. This variant sends one key fewer, since it has no myaccount.
		HashMap<String, Object> params = new HashMap<String, Object>(6);
		params.put("authcode", authcode);
		params.put("currentpage", currentpage);
		params.put("pagesize", pagesize);
		params.put("orderbyfiled", orderbyfiled);
		params.put("isdesc", isdesc);
		params.put("aboutaccount", aboutaccount);
		
		
		new ApiAsyncTask(context, ACTION_GET_REPLYCOMMENT_HOMEWORK, handler, params)
				.execute();

	}
	
	/** 获取个人资料 */
	public static void get_personalData(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode, String staffaccount) {

		// Fetches profile data through UserInfo/getrealname using authcode and staffaccount.
		HashMap<String, Object> params = new HashMap<String, Object>(3);
		params.put("authcode", authcode);
		params.put("staffaccount", staffaccount);
		
		new ApiAsyncTask(context, ACTION_GET_PERSONAL_DATA, handler, params)
				.execute();

	}
	/** 通过手机号数据获取宝贝及园所信息 */
	public static void checkPhone(Context context,
			ApiAsyncTask.ApiRequestListener handler, String phone) {

		// The phone argument is stored under the key username, not phone. login and changePassword
		// file their phone argument under that same key.
		HashMap<String, Object> params = new HashMap<String, Object>(1);
		params.put("username", phone);
		
		new ApiAsyncTask(context, ACTION_CHECK_PHONE, handler, params)
				.execute();

	}
	/** 登录 */
	public static void login(Context context,
			ApiAsyncTask.ApiRequestListener handler, String phone,
			String password, String category) {

		// Logs in with the phone number under username and passes category through unchanged. The
		// password goes into the map as given; this method does no hashing or trimming.
		HashMap<String, Object> params = new HashMap<String, Object>(3);
		params.put("username", phone);
		params.put("password", password);
		params.put("category", category);
		new ApiAsyncTask(context, ACTION_LOGIN, handler, params).execute();

	}
	/** 注册 */
	public static void register(Context context,
			ApiAsyncTask.ApiRequestListener handler, String username,
			String password, String vercode) {

		// Registers an account. The code goes under vercode, while changePassword files its code
		// under verification, so the two key names are not interchangeable.
		HashMap<String, Object> params = new HashMap<String, Object>(3);
		params.put("username", username);
		params.put("password", password);
		params.put("vercode", vercode);
		new ApiAsyncTask(context, ACTION_REGISTER, handler, params).execute();
	}
	/**修改密码*/
	public static void changePassword(Context context,
			ApiAsyncTask.ApiRequestListener handler, String phone,
			String verification, String password1, String password2) {

		// Sends the new password twice, as password1 and password2, without comparing them here.
		// Any match check belongs to the caller or to whatever handles the request.
		HashMap<String, Object> params = new HashMap<String, Object>(4);
		params.put("username", phone);
		params.put("verification", verification);
		params.put("password1", password1);
		params.put("password2", password2);
		new ApiAsyncTask(context, ACTION_CHANGE_PASSWORD, handler, params)
				.execute();

	}
	/**发送验证码*/
	public static void sendVerificationCode(Context context,
			ApiAsyncTask.ApiRequestListener handler, String username) {

		// Requests a code for username through slot 68, UserInfo/addverification. The code that
		// comes back is what register and changePassword take as vercode or verification.
		HashMap<String, Object> params = new HashMap<String, Object>(1);
		params.put("username", username);
		new ApiAsyncTask(context, ACTION_SEND_VERIFICATIONCODE, handler,
				params).execute();

	}
	/**修改个人资料*/
	public static void changePersonalData(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode, String realname,
			String sex, String dateofbirth, String imageurl){
		
		// Sends realname, sex, dateofbirth and imageurl in one request to UserInfo/editrealname.
		// Each is a plain string with no format check in this method.
		HashMap<String, Object> params = new HashMap<String, Object>(5);
		params.put("authcode", authcode);
		params.put("realname", realname);
		params.put("sex", sex);
		params.put("dateofbirth", dateofbirth);
		params.put("imageurl", imageurl);

		
		new ApiAsyncTask(context, ACTION_CHANGE_PERSONAL_DATA, handler, params)
				.execute();

	}
	/**得到成长记录*/
	public static void getGrowthRecord(Context context,
			ApiAsyncTask.ApiRequestListener handler,String authcode,
			String currentpage, String pagesize, String orderbyfiled,
			String isdesc, String staffaccount) {

		// Pages growth records for staffaccount through StaffInfo/getdailyrecord at slot 4.
		// orderbyfiled names the sort field and isdesc the direction, both as strings.
		HashMap<String, Object> params = new HashMap<String, Object>(6);
		params.put("authcode", authcode);
		params.put("currentpage", currentpage);
		params.put("pagesize", pagesize);
		params.put("orderbyfiled", orderbyfiled);
		params.put("isdesc", isdesc);
		params.put("staffaccount", staffaccount);
		new ApiAsyncTask(context, ACTION_GET_GROWTH_RECORD, handler, params).execute();
		
	}
	/**发表我的日志*/
	public static void publishJournal(Context context,
			ApiAsyncTask.ApiRequestListener handler,String authcode,String staffaccount, String mytitle,
			String imageurl, String introduction, String status) {

		// Publishes a record for staffaccount with title, image URL, introduction and status
		// through StaffInfo/adddailyrecord. status is passed through unchanged.
		HashMap<String, Object> params = new HashMap<String, Object>(6);
		params.put("authcode", authcode);
		params.put("staffaccount", staffaccount);
		params.put("mytitle", mytitle);
		params.put("imageurl", imageurl);
		params.put("introduction", introduction);
		params.put("status", status);
	
		new ApiAsyncTask(context, ACTION_PUBLISH_JOURNAL, handler, params).execute();
		
	}
	/**发表我的日志之日志列表*/
	public static void alreadyPublishJournal(Context context,
			ApiAsyncTask.ApiRequestListener handler,String authcode,String myaccount) {

		// Reads the published record myaccount through StaffInfo/getdailyinfo at slot 6.
		HashMap<String, Object> params = new HashMap<String, Object>(2);
		params.put("authcode", authcode);
		params.put("myaccount", myaccount);
		
		new ApiAsyncTask(context, ACTION_ALREADY_PUBLISH_JOURNAL, handler, params).execute();
		
	}
	/**发表我的日志 - 看回复*/
	public static void alreadyPublishJournalGetReply(Context context,
			ApiAsyncTask.ApiRequestListener handler,String authcode, String currentpage, String pagesize,
			String orderbyfiled, String isdesc, String aboutaccount) {

		// Pages comments on record aboutaccount from CommentService/getcommentdaily at slot 74.
		HashMap<String, Object> params = new HashMap<String, Object>(6);
		params.put("authcode", authcode);
		params.put("currentpage", currentpage);
		params.put("pagesize", pagesize);
		params.put("orderbyfiled", orderbyfiled);
		params.put("isdesc", isdesc);
		params.put("aboutaccount", aboutaccount);
		
		new ApiAsyncTask(context, ACTION_ALREADY_PUBLISH_JOURNAL_GET_REPLY, handler, params).execute();
		
	}
	/**发表我的日志 - 点赞*/
	public static void alreadyPublishJournalLike(Context context,
			ApiAsyncTask.ApiRequestListener handler,String authcode, String myaccount, String ispraise) {

		// Sends a praise flag for record myaccount to PraiseService/addpraisedaily on the main
		// host. The story host used by AddPraise is not involved.
		HashMap<String, Object> params = new HashMap<String, Object>(3);
		params.put("authcode", authcode);
		params.put("myaccount", myaccount);
		params.put("ispraise", ispraise);
		
		new ApiAsyncTask(context, ACTION_ALREADY_PUBLISH_JOURNAL_LIKE, handler, params).execute();
		
	}
	/**发表我的日志 - 回复*/
	public static void alreadyPublishJournalReply(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode, String aboutaccount, String staffaccount,
			String comment) {

		// Adds a plain comment through CommentService/addcommentdaily at slot 7. The method below
		// adds the three to* keys for answering an existing comment.
		HashMap<String, Object> params = new HashMap<String, Object>(4);
		params.put("authcode", authcode);
		params.put("aboutaccount", aboutaccount);
		params.put("staffaccount", staffaccount);
		params.put("comment", comment);
		
		new ApiAsyncTask(context, ACTION_ALREADY_PUBLISH_JOURNAL_REPLY, handler, params).execute();
		
	}
	/**发表我的日志 - 回复评论*/
	public static void alreadyPublishJournalReplyComment(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode, String aboutaccount, String staffaccount,
			String tousername, String tostaffaccount, String torealname, String comment) {

		// Seven keys to CommentService/addreplycommentdaily at slot 76, in the same layout as the
		// other reply-to-comment methods.
		HashMap<String, Object> params = new HashMap<String, Object>(7);
		params.put("authcode", authcode);
		params.put("aboutaccount", aboutaccount);
		params.put("staffaccount", staffaccount);
		params.put("tousername", tousername);
		params.put("tostaffaccount", tostaffaccount);
		params.put("torealname", torealname);
		params.put("comment", comment);
		
		new ApiAsyncTask(context, ACTION_ALREADY_PUBLISH_JOURNAL_REPLY_COMMENT, handler, params).execute();
		
	}
	/**根据所在园id获取班级列表*/
	public static void getClass(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,String currentpage, String pagesize, String orderbyfiled,
			String isdesc, String myaccount,  String username, String orgname) {
			
		// Sends eight keys, including username and orgname, to OrgService/getorglist at slot 8.
		// gardenShow builds an identical map and reaches the same path through slot 44.
		HashMap<String, Object> params = new HashMap<String, Object>(8);
		params.put("authcode", authcode);
		params.put("currentpage", currentpage);
		params.put("pagesize", pagesize);
		params.put("orderbyfiled", orderbyfiled);
		params.put("isdesc", isdesc);
		params.put("myaccount", myaccount);
		params.put("username", username);
		params.put("orgname", orgname);
		new ApiAsyncTask(context, ACTION_GET_CLASS, handler, params).execute();
		
	}

	public static void getClassAddress(Context context,
								   ApiAsyncTask.ApiRequestListener handler, String authcode,String currentpage, String pagesize, String orderbyfiled,
								   String isdesc, String myaccount,  String username, String orgname) {

		// Same keys in the same order as getClass; only ACTION_GET_CLASSADDRESS, slot 98, changes
		// the target path.
		HashMap<String, Object> params = new HashMap<String, Object>(8);
		params.put("authcode", authcode);
		params.put("currentpage", currentpage);
		params.put("pagesize", pagesize);
		params.put("orderbyfiled", orderbyfiled);
		params.put("isdesc", isdesc);
		params.put("myaccount", myaccount);
		params.put("username", username);
		params.put("orgname", orgname);
		new ApiAsyncTask(context, ACTION_GET_CLASSADDRESS, handler, params).execute();

	}
	/** 根据园名获得相关班级 */
	public static void getClassSearch(Context context,
			ApiAsyncTask.ApiRequestListener handler, String garden) {

		// Slot 9 is the bare path classSearch on the main host, and garden is the only key.
		HashMap<String, Object> params = new HashMap<String, Object>(1);
		params.put("garden", garden);
		new ApiAsyncTask(context, ACTION_CLASS_SEARCH, handler, params)
				.execute();

	}
	/** 家长班级绑定之班级列表 */
	public static void getClassBindBaby(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String staffrealname, String orgaccount, String depaccount,
			String relationship, String category) {

		// Six keys to StaffInfo/addstaff through slot 10. getClassBind_New sends the same keys
		// plus depnumber to the same path through slot 113.
		HashMap<String, Object> params = new HashMap<String, Object>(6);
		params.put("authcode", authcode);
		params.put("staffrealname", staffrealname);
		params.put("orgaccount", orgaccount);
		params.put("depaccount", depaccount);
		params.put("relationship", relationship);
		params.put("category", category);
		new ApiAsyncTask(context, ACTION_CLASS_BIND_BABY, handler, params)
				.execute();

	}
	
	/** 宝贝动态 */
	public static void gardenDynamic(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String staffaccount, String orgaccount) {

		// Loads page data for orgaccount through OrgService/getorgpageinfo, with authcode and
		// staffaccount.
		HashMap<String, Object> params = new HashMap<String, Object>(3);
		params.put("authcode", authcode);
		params.put("staffaccount", staffaccount);
		params.put("orgaccount", orgaccount);
		new ApiAsyncTask(context, ACTION_GARDEN_DYNAMIC, handler, params)
				.execute();

	}
	/** home 园所相册列表 */
	public static void gardenAlbum(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String currentpage, String pagesize, String orderbyfiled,
			String isdesc, String staffaccount, String orgaccount) {

		// Pages album types for an organisation through ImageService/getorgimagetype. Seven keys
		// in a capacity-7 map cross the threshold of 6, so one resize happens.
		HashMap<String, Object> params = new HashMap<String, Object>(7);
		params.put("authcode", authcode);
		params.put("currentpage", currentpage);
		params.put("pagesize", pagesize);
		params.put("orderbyfiled", orderbyfiled);
		params.put("isdesc", isdesc);
		params.put("staffaccount", staffaccount);
		params.put("orgaccount", orgaccount);
		new ApiAsyncTask(context, ACTION_GARDEN_ALBUM, handler, params)
				.execute();

	}
	/** home 相册更多 */
	public static void gardenAlbumInside(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String currentpage, String pagesize, String orderbyfiled,
			String isdesc, String myaccount) {

		// Pages images through ImageService/getimagelist, with myaccount as the only non-paging
		// key besides authcode.
		HashMap<String, Object> params = new HashMap<String, Object>(6);
		params.put("authcode", authcode);
		params.put("currentpage", currentpage);
		params.put("pagesize", pagesize);
		params.put("orderbyfiled", orderbyfiled);
		params.put("isdesc", isdesc);
		params.put("myaccount", myaccount);
		new ApiAsyncTask(context, ACTION_GARDEN_ALBUM_INSIDE, handler, params)
				.execute();

	}
	/** home 宝贝相册 */
	public static void gardenAlbumInsideDetail(Context context,
			ApiAsyncTask.ApiRequestListener handler, String phone,
			String babyName, String kind, String time, String identification) {

		// Slot 14 is the bare path gardenAlbumInsideDetail. It uses phone, babyName, kind, time
		// and identification instead of the authcode-based keys of the album list calls above.
		HashMap<String, Object> params = new HashMap<String, Object>(5);
		params.put("phone", phone);
		params.put("babyName", babyName);
		params.put("kind", kind);
		params.put("time", time);
		params.put("identification", identification);

		new ApiAsyncTask(context, ACTION_GARDEN_ALBUM_INSIDE_DETAIL, handler,
				params).execute();

	}
	/** 通知公告 通知置顶 */
	public static void gardenNoticeTop(Context context,
			ApiAsyncTask.ApiRequestListener handler, String currentpage,
			String pagesize, String orgaccount, String myaccount) {

		// Pages notices from WeiWebOption/getGongGaoList for orgaccount and myaccount. Four keys
		// go into a map sized for 7, and no authcode is sent.
		HashMap<String, Object> params = new HashMap<String, Object>(7);
		params.put("currentpage", currentpage);
		params.put("pagesize", pagesize);
		params.put("orgaccount", orgaccount);
		params.put("myaccount", myaccount);
		
		
		new ApiAsyncTask(context, ACTION_GARDEN_NOTICE_TOP, handler, params)
				.execute();

	}
	/** 通知公告 置顶以下信息 */
	public static void gardenNoticeBottom(Context context,
			ApiAsyncTask.ApiRequestListener handler, String phone,
			String babyName) {

		// Slot 16, keyed by phone and babyName only.
		HashMap<String, Object> params = new HashMap<String, Object>(2);
		params.put("phone", phone);
		params.put("babyName", babyName);
		new ApiAsyncTask(context, ACTION_GARDEN_NOTICE_BOTTOM, handler, params)
				.execute();

	}
	/** 通知公告 详情 */
	public static void gardenNoticeDetail(Context context,
			ApiAsyncTask.ApiRequestListener handler, String phone,
			String babyName, String identification) {

		// Adds identification to the phone and babyName pair and targets slot 17.
		HashMap<String, Object> params = new HashMap<String, Object>(3);
		params.put("phone", phone);
		params.put("babyName", babyName);
		params.put("identification", identification);

		new ApiAsyncTask(context, ACTION_GARDEN_NOTICE_DETAIL, handler, params)
				.execute();

	}
	/** 活动通知 */
	public static void gardenActivities(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String currentpage, String pagesize, String orderbyfiled,
			String isdesc, String stffaccount, String articletype, String orgaccount) {

		// Slot 18 is ArticleService/getarticlelist, which gardenCourse and gardenTeam also reach
		// with the same eight keys. The articletype value is the argument that can set these three
		// lists apart. All three put the staff value under the key stffaccount, and that exact
		// text is what enters the map.
		HashMap<String, Object> params = new HashMap<String, Object>(8);
		params.put("authcode", authcode);
		params.put("currentpage", currentpage);
		params.put("pagesize", pagesize);
		params.put("orderbyfiled", orderbyfiled);
		params.put("isdesc", isdesc);
		params.put("stffaccount", stffaccount);
		params.put("articletype", articletype);
		params.put("orgaccount", orgaccount);
		new ApiAsyncTask(context, ACTION_GARDEN_ACTIVITIES, handler, params)
				.execute();

	}
	/** 通知公告 详情上 */
	public static void gardenActivitiesDetailTop(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String myaccount) {

		// Sends authcode and myaccount to ArticleService/getcontent. gardenCourseDetail and
		// gardenTeamDetail send the same two keys to that same path.
		HashMap<String, Object> params = new HashMap<String, Object>(2);
		params.put("authcode", authcode);
		params.put("myaccount", myaccount);

		new ApiAsyncTask(context, ACTION_GARDEN_ACTIVITIES_DETAIL_TOP,
				handler, params).execute();

	}
	/** 活动通知  班级活动 */
	public static void gardenActivitiesDetailBottom(Context context,
			ApiAsyncTask.ApiRequestListener handler, String phone,
			String babyName, String identification) {

		// Slot 61 is the bare path gardenActivitiesDetailBottom, keyed by phone, babyName and
		// identification.
		HashMap<String, Object> params = new HashMap<String, Object>(3);
		params.put("phone", phone);
		params.put("babyName", babyName);
		params.put("identification", identification);

		new ApiAsyncTask(context, ACTION_GARDEN_ACTIVITIES_DETAIL_BOTTOM,
				handler, params).execute();

	}
	/** 活动通知回复 */
	public static void gardenActivitiesDetailGetReply(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String currentpage, String pagesize, String orderbyfiled,
			String isdesc, String aboutaccount) {

		// Pages comments on aboutaccount from CommentService/getcommentarticle at slot 78.
		HashMap<String, Object> params = new HashMap<String, Object>(6);
		params.put("authcode", authcode);
		params.put("currentpage", currentpage);
		params.put("pagesize", pagesize);
		params.put("orderbyfiled", orderbyfiled);
		params.put("isdesc", isdesc);
		params.put("aboutaccount", aboutaccount);

		new ApiAsyncTask(context, ACTION_GARDEN_ACTIVITIES_DETAIL_GET_REPLY,
				handler, params).execute();
	
	}
	/** 活动通知回复回复*/
	public static void gardenActivitiesDetailReplyComment(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String aboutaccount, String staffaccount, String tousername,
			String tostaffaccount, String torealname, String comment) {

		// Seven keys to CommentService/addreplycommentarticle at slot 79, in the shared
		// reply-to-comment layout.
		HashMap<String, Object> params = new HashMap<String, Object>(7);
		params.put("authcode", authcode);
		params.put("aboutaccount", aboutaccount);
		params.put("staffaccount", staffaccount);
		params.put("tousername", tousername);
		params.put("tostaffaccount", tostaffaccount);
		params.put("torealname", torealname);
		params.put("comment", comment);

		new ApiAsyncTask(
				context,
				ACTION_GARDEN_ACTIVITIES_DETAIL_REPLY_COMMENT,
				handler, params).execute();

	}

	/** 活动通知回复*/
	public static void gardenActivitiesDetailReply(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String aboutaccount, String staffaccount, String comment) {

		// Adds a plain comment through CommentService/addcommentarticle at slot 20. It takes four
		// keys, without the to* fields.
		HashMap<String, Object> params = new HashMap<String, Object>(4);
		params.put("authcode", authcode);
		params.put("aboutaccount", aboutaccount);
		params.put("staffaccount", staffaccount);
		params.put("comment", comment);

		new ApiAsyncTask(context,
				ACTION_GARDEN_ACTIVITIES_DETAIL_REPLY, handler, params)
				.execute();

	}
	/** 园所课程 */
	public static void gardenCourse(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String currentpage, String pagesize, String orderbyfiled,
			String isdesc, String stffaccount, String articletype, String orgaccount) {

		// Slot 21 has the same path and key set as gardenActivities, so only the articletype
		// argument distinguishes the course list.
		HashMap<String, Object> params = new HashMap<String, Object>(8);
		params.put("authcode", authcode);
		params.put("currentpage", currentpage);
		params.put("pagesize", pagesize);
		params.put("orderbyfiled", orderbyfiled);
		params.put("isdesc", isdesc);
		params.put("stffaccount", stffaccount);
		params.put("articletype", articletype);
		params.put("orgaccount", orgaccount);
		new ApiAsyncTask(context, ACTION_GARDEN_COURSE, handler, params)
				.execute();

	}
	/** 课程详情 */
	public static void gardenCourseDetail(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String myaccount) {

		// Slot 22 is ArticleService/getcontent, with the same two keys as
		// gardenActivitiesDetailTop.
		HashMap<String, Object> params = new HashMap<String, Object>(2);
		params.put("authcode", authcode);
		params.put("myaccount", myaccount);
		
		new ApiAsyncTask(context, ACTION_GARDEN_COURSE_DETAIL, handler, params)
				.execute();

	}
	/** 园所团队 */
	public static void gardenTeam(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String currentpage, String pagesize, String orderbyfiled,
			String isdesc, String stffaccount, String articletype, String orgaccount) {

		// Slot 23 has the same getarticlelist path and eight keys as gardenActivities and
		// gardenCourse.
		HashMap<String, Object> params = new HashMap<String, Object>(8);
		params.put("authcode", authcode);
		params.put("currentpage", currentpage);
		params.put("pagesize", pagesize);
		params.put("orderbyfiled", orderbyfiled);
		params.put("isdesc", isdesc);
		params.put("stffaccount", stffaccount);
		params.put("articletype", articletype);
		params.put("orgaccount", orgaccount);
		new ApiAsyncTask(context, ACTION_GARDEN_TEAM, handler, params)
				.execute();

	}
	/** 团队详情 */
	public static void gardenTeamDetail(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String myaccount) {

		// Slot 24 is ArticleService/getcontent again, with authcode and myaccount.
		HashMap<String, Object> params = new HashMap<String, Object>(2);
		params.put("authcode", authcode);
		params.put("myaccount", myaccount);
		
		new ApiAsyncTask(context, ACTION_GARDEN_TEAM_DETAIL, handler, params)
				.execute();

	}
	/** 班级公告 */
	public static void classAffiche(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,String currentpage, String pagesize, String orderbyfiled,
			String isdesc, String staffaccount,  String noticeaccount) {

		// Pages class notices from NoticeService/getdepnotice. noticeaccount is sent beside the
		// paging keys and staffaccount.
		HashMap<String, Object> params = new HashMap<String, Object>(7);
		params.put("authcode", authcode);
		params.put("currentpage", currentpage);
		params.put("pagesize", pagesize);
		params.put("orderbyfiled", orderbyfiled);
		params.put("isdesc", isdesc);
		params.put("staffaccount", staffaccount);
		params.put("noticeaccount", noticeaccount);
		new ApiAsyncTask(context, ACTION_CLASS_AFFICHE, handler, params)
				.execute();

	}
	/** 班级公告回复 */
	public static void classAfficheReply(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String aboutaccount, String staffaccount, String comment) {

		// Adds a comment to notice aboutaccount through CommentService/addcommentnotice at slot
		// 26.
		HashMap<String, Object> params = new HashMap<String, Object>(4);
		params.put("authcode", authcode);
		params.put("aboutaccount", aboutaccount);
		params.put("staffaccount", staffaccount);
		params.put("comment", comment);
		
		new ApiAsyncTask(context,
				ACTION_CLASS_AFFICHE_REPLY, handler, params).execute();

	}
	/** 班级公告回复查看 */
	public static void classAfficheGetReply(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String currentpage, String pagesize, String orderbyfiled,
			String isdesc, String aboutaccount) {

		// Pages comments on notice aboutaccount from CommentService/getcommentnotice at slot 80.
		HashMap<String, Object> params = new HashMap<String, Object>(6);
		params.put("authcode", authcode);
		params.put("currentpage", currentpage);
		params.put("pagesize", pagesize);
		params.put("orderbyfiled", orderbyfiled);
		params.put("isdesc", isdesc);
		params.put("aboutaccount", aboutaccount);

		new ApiAsyncTask(context,
				ACTION_CLASS_AFFICHE_GET_REPLY, handler, params).execute();

	}
	/** 班级育儿周记 */
	public static void weekCourse(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String staffaccount) {

		// Reads the class weekly plan from DepService/getdepcurriculumt for staffaccount.
		HashMap<String, Object> params = new HashMap<String, Object>(2);
		params.put("authcode", authcode);
		params.put("staffaccount", staffaccount);
		
		new ApiAsyncTask(context, ACTION_WEEK_COURSE, handler, params)
				.execute();

	}
	/** 班级育儿食谱 */
	public static void weekRecipes(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String staffaccount) {

		// Same two keys as weekCourse, but slot 28 points at DepService/getdepmeal.
		HashMap<String, Object> params = new HashMap<String, Object>(2);
		params.put("authcode", authcode);
		params.put("staffaccount", staffaccount);
		
		new ApiAsyncTask(context, ACTION_WEEK_RECIPES, handler, params)
				.execute();

	}
	/** 班级相册 */
	public static void classAlbum(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String currentpage, String pagesize, String orderbyfiled,
			String isdesc, String staffaccount, String depaccount) {

		// Pages album types for class depaccount through ImageService/getdepimagetype. This is the
		// class counterpart of gardenAlbum, which sends orgaccount instead.
		HashMap<String, Object> params = new HashMap<String, Object>(7);
		params.put("authcode", authcode);
		params.put("currentpage", currentpage);
		params.put("pagesize", pagesize);
		params.put("orderbyfiled", orderbyfiled);
		params.put("isdesc", isdesc);
		params.put("staffaccount", staffaccount);
		params.put("depaccount", depaccount);
		new ApiAsyncTask(context, ACTION_CLASS_ALBUM, handler, params)
				.execute();

	}
	/** 班级作业 */
	public static void homework(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String currentpage, String pagesize, String orderbyfiled,
			String isdesc, String staffaccount, String myaccount) {

		// Slot 30 is DepService/gethomework, the same path homeworkRecord reaches through slot 35
		// with an identical key set.
		HashMap<String, Object> params = new HashMap<String, Object>(7);
		params.put("authcode", authcode);
		params.put("currentpage", currentpage);
		params.put("pagesize", pagesize);
		params.put("orderbyfiled", orderbyfiled);
		params.put("isdesc", isdesc);
		params.put("staffaccount", staffaccount);
		params.put("myaccount", myaccount);
		new ApiAsyncTask(context, ACTION_HOMEWORK, handler, params).execute();

	}
	/** 班级作业更多答案 */
	public static void homeworkOpenReply(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String currentpage, String pagesize, String orderbyfiled,
			String isdesc, String aboutaccount, String myaccount) {

		// Seven keys into a map sized for 6, sent to CommentService/getcommenthomework at slot 31.
		// Slot 87 holds the same path for get_replycomment_homework.
		HashMap<String, Object> params = new HashMap<String, Object>(6);
		params.put("authcode", authcode);
		params.put("currentpage", currentpage);
		params.put("pagesize", pagesize);
		params.put("orderbyfiled", orderbyfiled);
		params.put("isdesc", isdesc);
		params.put("aboutaccount", aboutaccount);
		params.put("myaccount", myaccount);
		
		new ApiAsyncTask(context, ACTION_HOMEWORK_OPEN_REPLY, handler, params)
				.execute();

	}
	/** 班级作业回复 */
	public static void homeworkReply(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String aboutaccount, String staffaccount, String tousername,
			String tostaffaccount, String torealname, String comment) {

		// Seven keys to DepService/addreplycommenthomework at slot 32, while
		// add_replycommentcomment_homework sends the same layout to the CommentService path.
		HashMap<String, Object> params = new HashMap<String, Object>(7);
		params.put("authcode", authcode);
		params.put("aboutaccount", aboutaccount);
		params.put("staffaccount", staffaccount);
		params.put("tousername", tousername);
		params.put("tostaffaccount", tostaffaccount);
		params.put("torealname", torealname);
		params.put("comment", comment);
		
		new ApiAsyncTask(context, ACTION_HOMEWORK_REPLY, handler, params)
				.execute();

	}
	/** 班级作业点赞 */
	public static void homeworkPraise(Context context,
			ApiAsyncTask.ApiRequestListener handler, String phone,
			String babyName, String identification) {

		// Slot 33 is the bare path homeworkPraise, keyed by phone, babyName and identification.
		HashMap<String, Object> params = new HashMap<String, Object>(3);
		params.put("phone", phone);
		params.put("babyName", babyName);
		params.put("identification", identification);
		
		new ApiAsyncTask(context, ACTION_HOMEWORK_PRAISE, handler, params)
				.execute();

	}
	/** 作业上传评语 */
	public static void homeworkCommit(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String aboutaccount, String staffaccount, String commenttitle,
			String comment, String images) {

		// Six keys, including commenttitle and images, go to CommentService/addcommenthomework at
		// slot 34. The map is sized for 5 and grows as needed.
		HashMap<String, Object> params = new HashMap<String, Object>(5);
		params.put("authcode", authcode);
		params.put("aboutaccount", aboutaccount);
		params.put("staffaccount", staffaccount);
		params.put("commenttitle", commenttitle);
		params.put("comment", comment);
		params.put("images", images);
		
		new ApiAsyncTask(context, ACTION_HOMEWORK_COMMIT, handler, params)
				.execute();

	}
	/** 班级作业成绩记录 */
	public static void homeworkRecord(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String currentpage, String pagesize, String orderbyfiled,
			String isdesc, String staffaccount, String myaccount) {

		// Builds the same seven keys as homework and reaches the same gethomework path. Only the
		// action code differs.
		HashMap<String, Object> params = new HashMap<String, Object>(7);
		params.put("authcode", authcode);
		params.put("currentpage", currentpage);
		params.put("pagesize", pagesize);
		params.put("orderbyfiled", orderbyfiled);
		params.put("isdesc", isdesc);
		params.put("staffaccount", staffaccount);
		params.put("myaccount", myaccount);
		
		new ApiAsyncTask(context, ACTION_HOMEWORK_RECORD, handler, params)
				.execute();

	}
	/** 宝贝出勤 */
	public static void babyAttendance(Context context,
			ApiAsyncTask.ApiRequestListener handler, String phone,
			String babyName) {

		// Slot 36 is the bare path babyAttendance, keyed by phone and babyName. getattendance, by
		// contrast, queries DepService/getmyattendancelist.
		HashMap<String, Object> params = new HashMap<String, Object>(2);
		params.put("phone", phone);
		params.put("babyName", babyName);
		new ApiAsyncTask(context, ACTION_BABY_ATTENDANCE, handler, params)
				.execute();

	}
	/** 宝贝荣誉奖章 */
	public static void babyHonour(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String staffaccount, String startdate, String enddate) {

		// Reads awards for staffaccount between startdate and enddate through StaffInfo/getassess.
		// The dates are strings passed through unchanged.
		HashMap<String, Object> params = new HashMap<String, Object>(4);
		params.put("authcode", authcode);
		params.put("staffaccount", staffaccount);
		params.put("startdate", startdate);
		params.put("enddate", enddate);
		new ApiAsyncTask(context, ACTION_BABY_HONOUR, handler, params)
				.execute();

	}
	/** 私聊空间 */
	public static void privateChatSpace(Context context,
			ApiAsyncTask.ApiRequestListener handler, String phone) {

		// Slot 38, with phone as the only key.
		HashMap<String, Object> params = new HashMap<String, Object>(1);
		params.put("phone", phone);
		new ApiAsyncTask(context, ACTION_PRIVATE_CHAT_SPACE, handler, params)
				.execute();

	}
	/** 成员通讯录 */
	public static void mailList(Context context,
			ApiAsyncTask.ApiRequestListener handler, String phone) {

		// The overload that takes only a phone reaches slot 39, mailList. The four-argument
		// overload below reaches class contacts instead.
		HashMap<String, Object> params = new HashMap<String, Object>(1);
		params.put("phone", phone);
		new ApiAsyncTask(context, ACTION_MAIL_LIST, handler, params).execute();

	}
	/** 班级通讯录 */
	public static void mailList(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String staffaccount, String staffrealname) {

		// Sends three keys to DepService/getdepcontacts at slot 40 under ACTION_CLASS_MEMBERS. The
		// overload is chosen by argument count, since both methods share the name mailList.
		HashMap<String, Object> params = new HashMap<String, Object>(2);
		params.put("authcode", authcode);
		params.put("staffaccount", staffaccount);
		params.put("staffrealname", staffrealname);
		new ApiAsyncTask(context, ACTION_CLASS_MEMBERS, handler, params)
				.execute();

	}
	/** 家庭成员 */
	public static void family(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode) {

		// Lists family members of the logged-in account through UserInfo/gethomeuser, with
		// authcode as the only key.
		HashMap<String, Object> params = new HashMap<String, Object>(1);
		params.put("authcode", authcode);
		new ApiAsyncTask(context, ACTION_FAMILY, handler, params).execute();

	}
	/** 我的关注 */
	public static void myAttention(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String currentpage, String pagesize, String orderbyfiled,
			String isdesc) {

		// Pages the followed organisations from OrgService/getattention. No item key is needed
		// beyond authcode.
		HashMap<String, Object> params = new HashMap<String, Object>(5);
		params.put("authcode", authcode);
		params.put("currentpage", currentpage);
		params.put("pagesize", pagesize);
		params.put("orderbyfiled", orderbyfiled);
		params.put("isdesc", isdesc);
		new ApiAsyncTask(context, ACTION_MY_ATTENTION, handler, params)
				.execute();

	}
	/** 添加我的关注 */
	public static void addMyAttention(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String orgaccount) {

		// Follows orgaccount through slot 69, OrgService/addattention. The constant is declared
		// before 67 and 68, but its slot still sits at index 69.
		HashMap<String, Object> params = new HashMap<String, Object>(2);
		params.put("authcode", authcode);
		params.put("orgaccount", orgaccount);
		new ApiAsyncTask(context, ACTION_ADD_MY_ATTENTION, handler, params)
				.execute();

	}
	/** 删除我的关注 */
	public static void deleteMyAttention(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String orgaccount) {

		// Unfollows orgaccount through slot 67, OrgService/delattention, with the same two keys as
		// addMyAttention.
		HashMap<String, Object> params = new HashMap<String, Object>(2);
		params.put("authcode", authcode);
		params.put("orgaccount", orgaccount);
		new ApiAsyncTask(context, ACTION_DELETE_MY_ATTENTION, handler, params)
				.execute();

	}
	/** 幼儿园搜索 */
	public static void gardenSearch(Context context,
			ApiAsyncTask.ApiRequestListener handler, String gardenName) {

		// Slot 43 is the bare path gardenSearch, with gardenName as the only key.
		HashMap<String, Object> params = new HashMap<String, Object>(1);
		params.put("gardenName", gardenName);
		new ApiAsyncTask(context, ACTION_GARDEN_SEARCH, handler, params)
				.execute();

	}
	/** home 添加关注机构，推荐园所 */
	public static void gardenShow(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,String currentpage, String pagesize, String orderbyfiled,
			String isdesc, String myaccount,  String username, String orgname) {

		// Builds the same eight keys as getClass and reaches the same OrgService/getorglist path
		// through slot 44.
		HashMap<String, Object> params = new HashMap<String, Object>(8);
		params.put("authcode", authcode);
		params.put("currentpage", currentpage);
		params.put("pagesize", pagesize);
		params.put("orderbyfiled", orderbyfiled);
		params.put("isdesc", isdesc);
		params.put("myaccount", myaccount);
		params.put("username", username);
		params.put("orgname", orgname);
		new ApiAsyncTask(context, ACTION_GARDEN_SHOW, handler, params)
				.execute();

	}
	/** home 推荐宝贝 */
	public static void babyShow(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String currentpage, String pagesize, String orderbyfiled,
			String isdesc, String staffaccount) {

		// Pages a staff list from StaffInfo/getstafflist for staffaccount.
		HashMap<String, Object> params = new HashMap<String, Object>(6);
		params.put("authcode", authcode);
		params.put("currentpage", currentpage);
		params.put("pagesize", pagesize);
		params.put("orderbyfiled", orderbyfiled);
		params.put("isdesc", isdesc);
		params.put("staffaccount", staffaccount);
		new ApiAsyncTask(context, ACTION_BABY_SHOW, handler, params).execute();

	}
	/** 听故事 */
	public static void listenStory(Context context,
			ApiAsyncTask.ApiRequestListener handler, String phone) {

		// One of seven methods (listenStory through gardenAgent) that send only phone to a bare
		// path on the main host, slots 46 to 52.
		HashMap<String, Object> params = new HashMap<String, Object>(1);
		params.put("phone", phone);
		new ApiAsyncTask(context, ACTION_LISTEN_STORY, handler, params)
				.execute();

	}
	/** 听音乐 */
	public static void listenSong(Context context,
			ApiAsyncTask.ApiRequestListener handler, String phone) {

		// Slot 47, listenSong, with phone as the only key.
		HashMap<String, Object> params = new HashMap<String, Object>(1);
		params.put("phone", phone);
		new ApiAsyncTask(context, ACTION_LISTEN_SONG, handler, params)
				.execute();

	}
	/** 绘本阅读 */
	public static void readLibrary(Context context,
			ApiAsyncTask.ApiRequestListener handler, String phone) {

		// Slot 48, readLibrary, with phone as the only key.
		HashMap<String, Object> params = new HashMap<String, Object>(1);
		params.put("phone", phone);
		new ApiAsyncTask(context, ACTION_READ_LIBRARY, handler, params)
				.execute();

	}
	/** 亲子互动 */
	public static void parentChildInteraction(Context context,
			ApiAsyncTask.ApiRequestListener handler, String phone) {

		// Slot 49, whose path text is parentChildIneraction as written in API_URLS.
		HashMap<String, Object> params = new HashMap<String, Object>(1);
		params.put("phone", phone);
		new ApiAsyncTask(context, ACTION_PARENT_CHILD_INTERACTION, handler,
				params).execute();

	}
	/** 益智拼图游戏 */
	public static void puzzleGame(Context context,
			ApiAsyncTask.ApiRequestListener handler, String phone) {

		// Slot 50, puzzleGame, with phone as the only key.
		HashMap<String, Object> params = new HashMap<String, Object>(1);
		params.put("phone", phone);
		new ApiAsyncTask(context, ACTION_PUZZLE_GAME, handler, params)
				.execute();

	}
	/** Home   我的周边 */
	public static void myAround(Context context,
			ApiAsyncTask.ApiRequestListener handler, String phone) {

		// Slot 51, myAround, with phone as the only key.
		HashMap<String, Object> params = new HashMap<String, Object>(1);
		params.put("phone", phone);
		new ApiAsyncTask(context, ACTION_MY_AROUND, handler, params).execute();

	}
	/** home 园所代理 */
	public static void gardenAgent(Context context,
			ApiAsyncTask.ApiRequestListener handler, String phone) {

		// Slot 52, gardenAgent, with phone as the only key.
		HashMap<String, Object> params = new HashMap<String, Object>(1);
		params.put("phone", phone);
		new ApiAsyncTask(context, ACTION_GARDEN_AGENT, handler, params)
				.execute();

	}
	/** Home 我的账号  绑定邮箱 */
	public static void bindEmail(Context context,
			ApiAsyncTask.ApiRequestListener handler, String phone, String email) {

		// Sends phone and email to slot 53. Neither value is checked for format here.
		HashMap<String, Object> params = new HashMap<String, Object>(2);
		params.put("phone", phone);
		params.put("email", email);
		new ApiAsyncTask(context, ACTION_BIND_EMAIL, handler, params).execute();

	}
	/** Home 我的账号  绑定微博 */
	public static void bindWeibo(Context context,
			ApiAsyncTask.ApiRequestListener handler, String phone, String weibo) {

		// Sends phone and weibo to slot 54, in the same shape as bindEmail.
		HashMap<String, Object> params = new HashMap<String, Object>(2);
		params.put("phone", phone);
		params.put("weibo", weibo);
		new ApiAsyncTask(context, ACTION_BIND_WEIBO, handler, params).execute();

	}
	/** 获取宝贝资料 */
	public static void getBabyData(Context context,
			ApiAsyncTask.ApiRequestListener handler,String authcode,
			String staffaccount) {

		// Reads data for staffaccount from StaffInfo/getstaff at slot 64. getBabyDetailInfo sends
		// only staffaccount to DepService/getorganddep instead.
		HashMap<String, Object> params = new HashMap<String, Object>(2);
		params.put("authcode", authcode);
		params.put("staffaccount", staffaccount);
		new ApiAsyncTask(context, ACTION_GET_BABY_DATA, handler, params).execute();

	}
	/** home 完善宝贝信息 */
	public static void perfectBabyData(Context context,
			ApiAsyncTask.ApiRequestListener handler, String phone,
			String babySex, String babyName, String birthday) {

		// Slot 55 is the bare path perfectBabyData, keyed by phone rather than authcode.
		// completeBabyData covers similar fields through StaffInfo/editstaff.
		HashMap<String, Object> params = new HashMap<String, Object>(4);
		params.put("phone", phone);
		params.put("babySex", babySex);
		params.put("babyName", babyName);
		params.put("birthday", birthday);

		new ApiAsyncTask(context, ACTION_PERFECT_BABY_DATA, handler, params)
				.execute();

	}
	/** home 家长 添加宝贝 */
	public static void addBaby(Context context,
			ApiAsyncTask.ApiRequestListener handler, String phone,
			String babySex, String babyName, String birthday,
			String whichGarden, String whichClass) {

		// Six keys, including whichGarden and whichClass, go to the bare path addBaby at slot 56.
		HashMap<String, Object> params = new HashMap<String, Object>(6);
		params.put("phone", phone);
		params.put("babySex", babySex);
		params.put("babyName", babyName);
		params.put("birthday", birthday);
		params.put("whichGarden", whichGarden);
		params.put("whichClass", whichClass);
		new ApiAsyncTask(context, ACTION_ADD_BABY, handler, params)
				.execute();

	}
	/** home 家庭成员  邀请加入 */
	public static void inviteFamily(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode,
			String staffaccount, String inviterealname,
			String invitephone, String relationship) {

		// Sends five keys (authcode, staffaccount, inviterealname, invitephone, relationship) to
		// InviteService/invitehome. The map is sized for 3 and grows as they are added.
		HashMap<String, Object> params = new HashMap<String, Object>(3);
		params.put("authcode", authcode);
		params.put("staffaccount", staffaccount);
		params.put("inviterealname", inviterealname);
		params.put("invitephone", invitephone);
		params.put("relationship", relationship);
		new ApiAsyncTask(context, ACTION_INVITE_FAMILY, handler, params).execute();

	}
	/** Home 我的账号  推荐代理 */
	public static void recommendAgent(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode, String proxyname, String realname,
			String phone, String sex, String districtnum,  String description, String Address) {

		// Eight keys to InviteService/inviteproxy. The address goes under Address with a capital
		// A, and HashMap keys are case-sensitive, so that exact text is the key passed on.
		HashMap<String, Object> params = new HashMap<String, Object>(7);
		params.put("authcode", authcode);
		params.put("proxyname", proxyname);
		params.put("realname", realname);
		params.put("phone", phone);
		params.put("sex", sex);
		params.put("districtnum", districtnum);
		params.put("description", description);
		params.put("Address", Address);
		new ApiAsyncTask(context, ACTION_RECOMMEND_AGENT, handler, params).execute();

	}
	/** Home 我的账号  推荐园所 */
	public static void recommendGarden(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode, String orgname,
			String realname, String phone, String sex,
			String districtnum, String description, String Address) {

		// Same eight-key layout as recommendAgent, with orgname in place of proxyname, sent to
		// InviteService/inviteorg.
		HashMap<String, Object> params = new HashMap<String, Object>(8);
		params.put("authcode", authcode);
		params.put("orgname", orgname);
		params.put("realname", realname);
		params.put("phone", phone);
		params.put("sex", sex);
		params.put("districtnum", districtnum);
		params.put("description", description);
		params.put("Address", Address);
		new ApiAsyncTask(context, ACTION_RECOMMEND_GARDEN, handler, params).execute();

	}
	/** 获取国家列表 */
	public static void getCountryList(Context context,
			ApiAsyncTask.ApiRequestListener handler) {
		
		HashMap<String, Object> params = new HashMap<String, Object>(0);
		params.put("", "");
		// Slot 70 is SysService/getcountry. The next three methods walk down the region levels
		// with countrynum, provincenum and cityid.
		new ApiAsyncTask(context, ACTION_GET_COUNTRY_LIST, handler, params)
				.execute();
		
	}
	/** 获取所有省 */
	public static void getProvinceList(Context context,
			ApiAsyncTask.ApiRequestListener handler, String countrynum) {
		
		// Takes countrynum and targets SysService/getprovince at slot 71.
		HashMap<String, Object> params = new HashMap<String, Object>(1);
		params.put("countrynum", countrynum);
		new ApiAsyncTask(context, ACTION_GET_PROVINCE_LIST, handler, params)
				.execute();
		
	}
	/** 根据省行政编号获取市列表 */
	public static void getCityList(Context context,
			ApiAsyncTask.ApiRequestListener handler, String provincenum) {
		
		// Takes provincenum and targets SysService/getcity at slot 72.
		HashMap<String, Object> params = new HashMap<String, Object>(1);
		params.put("provincenum", provincenum);
		new ApiAsyncTask(context, ACTION_GET_CITY_LIST, handler, params)
				.execute();
		
	}
	/** 获取所有县区 */
	public static void getRowList(Context context,
			ApiAsyncTask.ApiRequestListener handler, String cityid) {
		
		// Takes cityid and targets SysService/getdistrict at slot 73, the last level of the region
		// lookups.
		HashMap<String, Object> params = new HashMap<String, Object>(1);
		params.put("cityid", cityid);
		new ApiAsyncTask(context, ACTION_GET_ROW_LIST, handler, params)
				.execute();
		
	}
	/** 反馈 */
	public static void feedback(Context context,
			ApiAsyncTask.ApiRequestListener handler, String phone, String content) {

		// Slot 60 is the bare path feedback, keyed by phone and content, with no authcode.
		HashMap<String, Object> params = new HashMap<String, Object>(2);
		params.put("phone", phone);
		params.put("content", content);
		new ApiAsyncTask(context, ACTION_FEEDBACK, handler, params).execute();

	}
	/**根据机构账号获得班级列表*/
	public static void getGardenClass(Context context,
			ApiAsyncTask.ApiRequestListener handler,String authcode, String currentpage, String pagesize, String orderbyfiled, 
			String isdesc, String orgaccount, String depaccount) {
		
		// Pages classes of orgaccount from DepService/getdeplist at slot 62. depaccount is sent
		// beside the paging keys.
		HashMap<String, Object> params = new HashMap<String, Object>(7);
		params.put("authcode", authcode);
		params.put("currentpage", currentpage);
		params.put("pagesize", pagesize);
		params.put("orderbyfiled", orderbyfiled);
		params.put("isdesc", isdesc);
		params.put("orgaccount", orgaccount);
		params.put("depaccount", depaccount);
		new ApiAsyncTask(context, ACTION_GET_GARDEN_CLASS, handler, params)
		.execute();
		
	}
	/**获取所有家长关系*/
	public static void getParentRelation(Context context,
			ApiAsyncTask.ApiRequestListener handler) {

		// The no-argument constructor gives the default capacity of 16. No keys are added, so the
		// relation list request carries no parameters.
		HashMap<String, Object> params = new HashMap<String, Object>();
		new ApiAsyncTask(context, ACTION_GET_PARENT_RELATION, handler, params)
				.execute();
		
	}
	/** 获取宝贝资料*/
	public static void getBabyDetailInfo(Context context,
			ApiAsyncTask.ApiRequestListener handler, String staffaccount) {
		
		// Sends only staffaccount to DepService/getorganddep at slot 83, without authcode.
		HashMap<String, Object> params = new HashMap<String, Object>(1);
		params.put("staffaccount", staffaccount);
		
		new ApiAsyncTask(context, ACTION_GET_BABY_DATA_DETAIL, handler, params)
				.execute();
	}
	/** 获取 此宝贝成长记录数*/
	public static void getGrowthRecordCount(Context context,
			ApiAsyncTask.ApiRequestListener handler,String authcode,
			String staffaccount) {

		// Reads the record count for staffaccount from StaffInfo/getdailycount at slot 65.
		HashMap<String, Object> params = new HashMap<String, Object>(2);
		params.put("authcode", authcode);
		params.put("staffaccount", staffaccount);
		new ApiAsyncTask(context, ACTION_GROWTH_RECORD_COUNT, handler, params).execute();
	}
	/**根据机构账号查询园所介绍*/
	public static void getGardenIntroduce(Context context,
			ApiAsyncTask.ApiRequestListener handler, String orgaccount) {

		// Sends orgaccount alone to OrgService/getorgintr at slot 66.
		HashMap<String, Object> params = new HashMap<String, Object>(1);
		params.put("orgaccount", orgaccount);
		new ApiAsyncTask(context, ACTION_GARDEN_INTRODUCE, handler, params).execute();

	}
	/**删除成长记录*/
	
	public static void deleteGrowthReocrd(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode, String staffaccount, String myaccount) {
		
		// Deletes record myaccount for staffaccount through StaffInfo/deldailyrecord at slot 77.
		HashMap<String, Object> params = new HashMap<String, Object>(3);
		params.put("authcode", authcode);
		params.put("staffaccount", staffaccount);
		params.put("myaccount", myaccount);
		
		new ApiAsyncTask(context, ACTION_DELETE_GROWTH_RECORD, handler, params)
		.execute();

	}
	/**home 完善宝贝资料*/
	public static void completeBabyData(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode, String staffaccount,String realname ,String sex,String dateofbirth,String address,String imageurl){
	
		// Seven keys, including address and imageurl, go to StaffInfo/editstaff at slot 88. The
		// map is sized for 6, so it resizes once.
		HashMap<String, Object> params = new HashMap<String, Object>(6);
		params.put("authcode", authcode);
		params.put("staffaccount", staffaccount);
		params.put("realname", realname);
		params.put("sex", sex);
		params.put("dateofbirth", dateofbirth);
		params.put("address", address);
		params.put("imageurl", imageurl);
		new ApiAsyncTask(context, ACTION_COMPLETE_BABY_DATA , handler, params).execute();
    }
	/**我的宝宝 解除绑定*/
	public static void cancleBindBaby(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode, String staffaccount) {
		
		// Sends authcode and staffaccount to StaffInfo/delstaffbind at slot 89.
		HashMap<String, Object> params = new HashMap<String, Object>(2);
		params.put("authcode", authcode);
		params.put("staffaccount", staffaccount);
		new ApiAsyncTask(context, ACTION_CANCLE_BIND_BABY , handler, params).execute();
		
	}
	/**获取启动页*/
	public static void getStartImage(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode, String orgaccount) {
		
		// Reads the start image for orgaccount from OrgService/getorgstartimage at slot 90.
		HashMap<String, Object> params = new HashMap<String, Object>(2);
		params.put("authcode", authcode);
		params.put("orgaccount", orgaccount);
		new ApiAsyncTask(context, ACTION_GET_START_IMAGE , handler, params).execute();
		
	}
	/**获取我的审核状态*/
	public static void getApprovalStatus(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode, String staffaccount) {
		
		// Reads the status for staffaccount from StaffInfo/getstaffstatus at slot 92.
		HashMap<String, Object> params = new HashMap<String, Object>(2);
		params.put("authcode", authcode);
		params.put("staffaccount", staffaccount);
		new ApiAsyncTask(context, ACTION_GET_APPROVAL_STATUS , handler, params).execute();
		
	}
	/**获取版本号*/

	public static void checkUpdate(Context context,
			ApiAsyncTask.ApiRequestListener handler, String appname) {
		
		// Sends appname alone to SysService/checkupdate at slot 93. Comparing the result with the
		// installed version is left to the listener.
		HashMap<String, Object> params = new HashMap<String, Object>(1);
		params.put("appname", appname);
		new ApiAsyncTask(context, ACTION_CHECK_UPDATE , handler, params).execute();
		
	}
	/**获取ChatId*/
	public static void getChatId(Context context,
			ApiAsyncTask.ApiRequestListener handler, String authcode, String chatid) {
		
		// Sends the chatid argument with authcode to UserInfo/editUserChatId at slot 94. The call
		// therefore supplies a chat id rather than only reading one.
		HashMap<String, Object> params = new HashMap<String, Object>(2);
		params.put("authcode", authcode);
		params.put("chatid", chatid);
		new ApiAsyncTask(context, ACTION_GET_CHAT_ID , handler, params).execute();
		
	}
	/**获取我的资料*/
	public static void getUserInfo(Context context,
			ApiAsyncTask.ApiRequestListener handler, String username) {
		
		// Sends username to UserInfo/getmyinfo at slot 95. Unlike most account reads here, it uses
		// no authcode.
		HashMap<String, Object> params = new HashMap<String, Object>(1);
		params.put("username", username);
		new ApiAsyncTask(context, ACTION_GET_USER_INFO , handler, params).execute();
		
	}
}
