/*
 * Converts the body of an HTTP response into a typed bean object, or into null, and also builds a
 * Comment from a parsed XML tree. getResponse reads the whole body as a string, picks a target
 * class with a switch on the action code, hands the text to parserJsonResult, then passes a
 * one-line summary to Utils.D before returning the bean as a plain Object that the caller must
 * cast. parserJsonResult wraps Gson and turns every parse failure into null. parseXml is a
 * separate path that reads three text fields from an updateimageResult element. All methods are
 * static, and no state is shared between calls.
 */
package com.solvavex.rkhomen_parent.common.net;

import android.content.Context;

import com.google.gson.Gson;
import com.solvavex.rkhomen_parent.common.utils.EbookClassList;
import com.solvavex.rkhomen_parent.common.utils.EbookList;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.common.utils.XmlElement;
import com.solvavex.rkhomen_parent.find.json.bean.Article;
import com.solvavex.rkhomen_parent.find.json.bean.BannerList;
import com.solvavex.rkhomen_parent.find.json.bean.CommentList;
import com.solvavex.rkhomen_parent.find.json.bean.FindList;
import com.solvavex.rkhomen_parent.json.bean.AttendanceList;
import com.solvavex.rkhomen_parent.json.bean.BabyData;
import com.solvavex.rkhomen_parent.json.bean.BabyDataDetail;
import com.solvavex.rkhomen_parent.json.bean.BabyHonour;
import com.solvavex.rkhomen_parent.json.bean.BabyShow;
import com.solvavex.rkhomen_parent.json.bean.BindBaby;
import com.solvavex.rkhomen_parent.json.bean.CityList;
import com.solvavex.rkhomen_parent.json.bean.ClassAlbumPL;
import com.solvavex.rkhomen_parent.json.bean.ClassCircle;
import com.solvavex.rkhomen_parent.json.bean.ClassCircleAddress;
import com.solvavex.rkhomen_parent.json.bean.ClassMembers;
import com.solvavex.rkhomen_parent.json.bean.Comment;
import com.solvavex.rkhomen_parent.json.bean.CountryList;
import com.solvavex.rkhomen_parent.json.bean.FamilyCircle;
import com.solvavex.rkhomen_parent.json.bean.GardenActivities;
import com.solvavex.rkhomen_parent.json.bean.GardenActivitiesDetail;
import com.solvavex.rkhomen_parent.json.bean.GardenAffiche;
import com.solvavex.rkhomen_parent.json.bean.GardenAlbum;
import com.solvavex.rkhomen_parent.json.bean.GardenAlbumInside;
import com.solvavex.rkhomen_parent.json.bean.GardenClass;
import com.solvavex.rkhomen_parent.json.bean.GardenDynamic;
import com.solvavex.rkhomen_parent.json.bean.GardenIntroduce;
import com.solvavex.rkhomen_parent.json.bean.GardenNotice;
import com.solvavex.rkhomen_parent.json.bean.GetReply;
import com.solvavex.rkhomen_parent.json.bean.GrowthRecordCount;
import com.solvavex.rkhomen_parent.json.bean.Guide;
import com.solvavex.rkhomen_parent.json.bean.Home;
import com.solvavex.rkhomen_parent.json.bean.HomeWork;
import com.solvavex.rkhomen_parent.json.bean.HomeWorkReply;
import com.solvavex.rkhomen_parent.json.bean.HomeWorkReplyIn;
import com.solvavex.rkhomen_parent.json.bean.Login;
import com.solvavex.rkhomen_parent.json.bean.MyAttention;
import com.solvavex.rkhomen_parent.json.bean.ParentRelation;
import com.solvavex.rkhomen_parent.json.bean.PersonalData;
import com.solvavex.rkhomen_parent.json.bean.ProvinceList;
import com.solvavex.rkhomen_parent.json.bean.RowList;
import com.solvavex.rkhomen_parent.json.bean.Update;
import com.solvavex.rkhomen_parent.json.bean.UserInfo;
import com.solvavex.rkhomen_parent.json.bean.WeekCourse;
import com.solvavex.rkhomen_parent.json.bean.WeekRecipes;
import com.solvavex.rkhomen_parent.story.json.bean.GetPraiseList;
import com.solvavex.rkhomen_parent.story.json.bean.StoryComment;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.json.JSONException;

/**
 * Turns raw HTTP responses into bean objects, keyed by an int action code, one of the
 * HomeAPI.ACTION_* constants. A new action needs its own case naming the bean class its JSON
 * maps to; otherwise it falls to default and the caller gets null.
 */
public class ApiResponseFactory {

    /**
     * Returns a different bean class depending on action, so the caller must know which class its
     * own action maps to before casting. For example, ACTION_LOGIN gives a Login and
     * ACTION_REGISTER gives a Comment. A null result can mean four things: the stream was null,
     * the action is one of the cases set to null, the action matched no case, or the JSON failed
     * to parse. The context parameter is accepted but not read here.
     */
    public static Object getResponse(Context context, int action, HttpResponse response) throws JSONException, IOException {

        // Starts as null so that any path that does not assign a bean, including the early return
        // and the default case, hands back null.
        Object result = null;
        String data = "";

        // When the utility gives no stream, the method returns at once, before the switch and
        // before any call to Utils.D, so nothing is reported for that response.
        InputStream input = Utils.getInputStreamResponse(response);
        if (input == null)
            return result;
        // The body is always read in full here, even for actions whose case below discards it and
        // returns null.
        data = Utils.convertStreamToString(input);

        // This stays empty when the action matches no case, so the report line then begins with
        // "'s Response is null".
        String methodName = "";
        // Each case does two things: it sets a label for the report line and it chooses the Gson
        // target class. Several actions share one class when their replies have the same JSON
        // shape, so adding a case only needs an existing bean if its fields match the new reply.
        switch (action) {
            // Cases that assign null skip parsing altogether, so the caller gets null whether the
            // server replied with valid JSON or not.
            case HomeAPI.ACTION_CHECK_NEW_SPLASH:
                methodName = "ACTION_CHECK_NEW_SPLASH";
                result = null;
                break;
            case HomeAPI.ACTION_LOGIN:
                methodName = "ACTION_LOGIN";
                result = parserJsonResult(data, Login.class);
                break;
            // Comment is the class used for most actions that submit or change something, such as
            // register, change password, publish and delete. These replies are read as the same
            // status-style fields, as parseXml below also shows by filling userMsg, userAuthCode
            // and dataAccount.
            case HomeAPI.ACTION_REGISTER:
                methodName = "ACTION_REGISTER";
                result = parserJsonResult(data, Comment.class);
                break;
            case HomeAPI.ACTION_CHANGE_PASSWORD:
                methodName = "ACTION_CHANGE_PASSWORD";
                result = parserJsonResult(data, Comment.class);
                break;
            // The growth record list and the already-published journal list both map to Home, so a
            // change to Home affects both screens.
            case HomeAPI.ACTION_GET_GROWTH_RECORD:
                methodName = "ACTION_GET_GROWTH_RECORD";
                result = parserJsonResult(data, Home.class);
                break;
            case HomeAPI.ACTION_PUBLISH_JOURNAL:
                methodName = "ACTION_PUBLISH_JOURNAL";
                result = parserJsonResult(data, Comment.class);
                break;
            case HomeAPI.ACTION_ALREADY_PUBLISH_JOURNAL:
                methodName = "ACTION_ALREADY_PUBLISH_JOURNAL";
                result = parserJsonResult(data, Home.class);
                break;
            case HomeAPI.ACTION_ALREADY_PUBLISH_JOURNAL_REPLY:
                methodName = "ACTION_ALREADY_PUBLISH_JOURNAL_REPLY";
                result = parserJsonResult(data, Comment.class);
                break;
            // ClassCircle is reused for ACTION_GARDEN_SHOW further down.
            case HomeAPI.ACTION_GET_CLASS:
                methodName = "ACTION_GET_CLASS";
                result = parserJsonResult(data, ClassCircle.class);
                break;
            case HomeAPI.ACTION_CLASS_SEARCH:
                methodName = "ACTION_CLASS_SEARCH";
                result = null;
                break;
            case HomeAPI.ACTION_CLASS_BIND_BABY:
                methodName = "ACTION_CLASS_BIND_BABY";
                result = parserJsonResult(data, BindBaby.class);
                break;
            case HomeAPI.ACTION_GARDEN_DYNAMIC:
                methodName = "ACTION_GARDEN_DYNAMIC";
                result = parserJsonResult(data, GardenDynamic.class);
                break;
            case HomeAPI.ACTION_GARDEN_ALBUM:
                methodName = "ACTION_GARDEN_ALBUM";
                result = parserJsonResult(data, GardenAlbum.class);
                break;
            case HomeAPI.ACTION_GARDEN_ALBUM_INSIDE:
                methodName = "ACTION_GARDEN_ALBUM_INSIDE";
                result = parserJsonResult(data, GardenAlbumInside.class);
                break;
            case HomeAPI.ACTION_GARDEN_ALBUM_INSIDE_DETAIL:
                methodName = "ACTION_GARDEN_ALBUM_INSIDE_DETAIL";
                result = null;
                break;
            case HomeAPI.ACTION_GARDEN_NOTICE_TOP:
                methodName = "ACTION_GARDEN_NOTICE_TOP";
                result = parserJsonResult(data, GardenNotice.class);
                break;
            case HomeAPI.ACTION_GARDEN_NOTICE_DETAIL:
                methodName = "ACTION_GARDEN_NOTICE_DETAIL";
                result = null;
                break;
            // The activities, course and team lists all map to GardenActivities, and their detail
            // actions all map to GardenActivitiesDetail. Each of these three features therefore
            // relies on one shared JSON shape for its list and another for its detail.
            case HomeAPI.ACTION_GARDEN_ACTIVITIES:
                methodName = "ACTION_GARDEN_ACTIVITIES";
                result = parserJsonResult(data, GardenActivities.class);
                break;
            case HomeAPI.ACTION_GARDEN_ACTIVITIES_DETAIL_TOP:
                methodName = "ACTION_GARDEN_ACTIVITIES_DETAIL_TOP";
                result = parserJsonResult(data, GardenActivitiesDetail.class);
                break;
            case HomeAPI.ACTION_GARDEN_ACTIVITIES_DETAIL_REPLY:
                methodName = "ACTION_GARDEN_ACTIVITIES_DETAIL_REPLY";
                result = parserJsonResult(data, Comment.class);
                break;
            case HomeAPI.ACTION_GARDEN_COURSE:
                methodName = "ACTION_GARDEN_COURSE";
                result = parserJsonResult(data, GardenActivities.class);
                break;
            case HomeAPI.ACTION_GARDEN_COURSE_DETAIL:
                methodName = "ACTION_GARDEN_COURSE_DETAIL";
                result = parserJsonResult(data, GardenActivitiesDetail.class);
                break;
            case HomeAPI.ACTION_GARDEN_TEAM:
                methodName = "ACTION_GARDEN_TEAM";
                result = parserJsonResult(data, GardenActivities.class);
                break;
            case HomeAPI.ACTION_GARDEN_TEAM_DETAIL:
                methodName = "ACTION_GARDEN_TEAM_DETAIL";
                result = parserJsonResult(data, GardenActivitiesDetail.class);
                break;
            case HomeAPI.ACTION_CLASS_AFFICHE:
                methodName = "ACTION_CLASS_AFFICHE";
                result = parserJsonResult(data, GardenAffiche.class);
                break;
            case HomeAPI.ACTION_CLASS_AFFICHE_REPLY:
                methodName = "ACTION_CLASS_AFFICHE_REPLY";
                result = parserJsonResult(data, Comment.class);
                break;
            case HomeAPI.ACTION_WEEK_COURSE:
                methodName = "ACTION_WEEK_COURSE";
                result = parserJsonResult(data, WeekCourse.class);
                break;
            case HomeAPI.ACTION_WEEK_RECIPES:
                methodName = "ACTION_WEEK_RECIPES";
                result = parserJsonResult(data, WeekRecipes.class);
                break;
            // The class album reuses GardenAlbum, the same class as the garden album above.
            case HomeAPI.ACTION_CLASS_ALBUM:
                methodName = "ACTION_CLASS_ALBUM";
                result = parserJsonResult(data, GardenAlbum.class);
                break;
            case HomeAPI.ACTION_HOMEWORK:
                methodName = "ACTION_HOMEWORK";
                result = parserJsonResult(data, HomeWork.class);
                break;
            case HomeAPI.ACTION_HOMEWORK_OPEN_REPLY:
                methodName = "ACTION_HOMEWORK_OPEN_REPLY";
                result = parserJsonResult(data, HomeWorkReply.class);
                break;
            // Reply and praise for homework give null here. Separate actions further down, such as
            // ACTION_ADD_PRAISE_HOMEWORK and ACTION_ADD_REPLYCOMMENT_HOMEWORK, parse to Comment.
            case HomeAPI.ACTION_HOMEWORK_REPLY:
                methodName = "ACTION_HOMEWORK_REPLY";
                result = null;
                break;
            case HomeAPI.ACTION_HOMEWORK_PRAISE:
                methodName = "ACTION_HOMEWORK_PRAISE";
                result = null;
                break;
            case HomeAPI.ACTION_HOMEWORK_COMMIT:
                methodName = "ACTION_HOMEWORK_COMMIT";
                result = parserJsonResult(data, Comment.class);
                break;
            case HomeAPI.ACTION_HOMEWORK_RECORD:
                methodName = "ACTION_HOMEWORK_RECORD";
                result = parserJsonResult(data, HomeWork.class);
                break;
            // This older attendance action gives null. ACTION_GET_ATTENDANCE below is the one that
            // produces an AttendanceList.
            case HomeAPI.ACTION_BABY_ATTENDANCE:
                methodName = "ACTION_BABY_ATTENDANCE";
                result = null;
                break;
            case HomeAPI.ACTION_BABY_HONOUR:
                methodName = "ACTION_BABY_HONOUR";
                result = parserJsonResult(data, BabyHonour.class);
                break;
            case HomeAPI.ACTION_PRIVATE_CHAT_SPACE:
                methodName = "ACTION_PRIVATE_CHAT_SPACE";
                result = null;
                break;
            case HomeAPI.ACTION_MAIL_LIST:
                methodName = "ACTION_MAIL_LIST";
                result = null;
                break;
            case HomeAPI.ACTION_CLASS_MEMBERS:
                methodName = "ACTION_CLASS_MEMBERS";
                result = parserJsonResult(data, ClassMembers.class);
                break;
            // FamilyCircle is used only for this action.
            case HomeAPI.ACTION_FAMILY:
                methodName = "ACTION_FAMILY";
                result = parserJsonResult(data, FamilyCircle.class);
                break;
            case HomeAPI.ACTION_MY_ATTENTION:
                methodName = "ACTION_MY_ATTENTION";
                result = parserJsonResult(data, MyAttention.class);
                break;
            case HomeAPI.ACTION_GARDEN_SEARCH:
                methodName = "ACTION_GARDEN_SEARCH";
                result = null;
                break;
            case HomeAPI.ACTION_GARDEN_SHOW:
                methodName = "ACTION_GARDEN_SHOW";
                result = parserJsonResult(data, ClassCircle.class);
                break;
            // The run of cases from here to ACTION_FEEDBACK mostly yields null. Only baby show,
            // invite family, recommend agent and recommend garden produce parsed beans.
            case HomeAPI.ACTION_BABY_SHOW:
                methodName = "ACTION_BABY_SHOW";
                result = parserJsonResult(data, BabyShow.class);
                break;
            case HomeAPI.ACTION_LISTEN_STORY:
                methodName = "ACTION_LISTEN_STORY";
                result = null;
                break;
            case HomeAPI.ACTION_LISTEN_SONG:
                methodName = "ACTION_LISTEN_SONG";
                result = null;
                break;
            case HomeAPI.ACTION_READ_LIBRARY:
                methodName = "ACTION_READ_LIBRARY";
                result = null;
                break;
            case HomeAPI.ACTION_PARENT_CHILD_INTERACTION:
                methodName = "ACTION_PARENT_CHILD_INTERACTION";
                result = null;
                break;
            case HomeAPI.ACTION_PUZZLE_GAME:
                methodName = "ACTION_PUZZLE_GAME";
                result = null;
                break;
            case HomeAPI.ACTION_MY_AROUND:
                methodName = "ACTION_MY_AROUND";
                result = null;
                break;
            case HomeAPI.ACTION_GARDEN_AGENT:
                methodName = "ACTION_GARDEN_AGENT";
                result = null;
                break;
            case HomeAPI.ACTION_BIND_EMAIL:
                methodName = "ACTION_BIND_EMAIL";
                result = null;
                break;
            case HomeAPI.ACTION_BIND_WEIBO:
                methodName = "ACTION_BIND_WEIBO";
                result = null;
                break;
            case HomeAPI.ACTION_PERFECT_BABY_DATA:
                methodName = "ACTION_PERFECT_BABY_DATA";
                result = null;
                break;
            case HomeAPI.ACTION_ADD_BABY:
                methodName = "ACTION_ADD_BABY";
                result = null;
                break;
            case HomeAPI.ACTION_INVITE_FAMILY:
                methodName = "ACTION_INVITE_FAMILY";
                result = parserJsonResult(data, Comment.class);
                break;
            case HomeAPI.ACTION_RECOMMEND_AGENT:
                methodName = "ACTION_RECOMMEND_AGENT";
                result = parserJsonResult(data, Comment.class);
                break;
            case HomeAPI.ACTION_RECOMMEND_GARDEN:
                methodName = "ACTION_RECOMMEND_GARDEN";
                result = parserJsonResult(data, Comment.class);
                break;
            case HomeAPI.ACTION_FEEDBACK:
                methodName = "ACTION_FEEDBACK";
                result = null;
                break;
            case HomeAPI.ACTION_GARDEN_ACTIVITIES_DETAIL_BOTTOM:
                methodName = "ACTION_GARDEN_ACTIVITIES_DETAIL_BOTTOM";
                result = null;
                break;
            // The lookup actions below each map to their own list or data class, except the
            // delete, add and change actions, which read back only a Comment.
            case HomeAPI.ACTION_GET_GARDEN_CLASS:
                methodName = "ACTION_GET_GARDEN_CLASS";
                result = parserJsonResult(data, GardenClass.class);
                break;

            case HomeAPI.ACTION_GET_PARENT_RELATION:
                methodName = "ACTION_GET_PARENT_RELATION";
                result = parserJsonResult(data, ParentRelation.class);
                break;

            case HomeAPI.ACTION_GET_BABY_DATA:
                methodName = "ACTION_GET_BABY_DATA";
                result = parserJsonResult(data, BabyData.class);
                break;
            case HomeAPI.ACTION_GROWTH_RECORD_COUNT:
                methodName = "ACTION_GROWTH_RECORD_COUNT";
                result = parserJsonResult(data, GrowthRecordCount.class);
                break;
            case HomeAPI.ACTION_GARDEN_INTRODUCE:
                methodName = "ACTION_GARDEN_INTRODUCE";
                result = parserJsonResult(data, GardenIntroduce.class);
                break;
            case HomeAPI.ACTION_DELETE_MY_ATTENTION:
                methodName = "ACTION_DELETE_MY_ATTENTION";
                result = parserJsonResult(data, Comment.class);
                break;
            // This action parses the same way as ACTION_REGISTER, into a Comment.
            case HomeAPI.ACTION_SEND_VERIFICATIONCODE:
                methodName = "ACTION_REGISTER";
                result = parserJsonResult(data, Comment.class);
                break;
            case HomeAPI.ACTION_ADD_MY_ATTENTION:
                methodName = "ACTION_ADD_MY_ATTENTION";
                result = parserJsonResult(data, Comment.class);
                break;
            // Country, province, city and row lists each have their own class, so each level of
            // this chain can change its JSON independently.
            case HomeAPI.ACTION_GET_COUNTRY_LIST:
                methodName = "ACTION_GET_COUNTRY_LIST";
                result = parserJsonResult(data, CountryList.class);
                break;
            case HomeAPI.ACTION_GET_PROVINCE_LIST:
                methodName = "ACTION_GET_PROVINCE_LIST";
                result = parserJsonResult(data, ProvinceList.class);
                break;
            case HomeAPI.ACTION_GET_CITY_LIST:
                methodName = "ACTION_GET_CITY_LIST";
                result = parserJsonResult(data, CityList.class);
                break;
            case HomeAPI.ACTION_GET_ROW_LIST:
                methodName = "ACTION_GET_ROW_LIST";
                result = parserJsonResult(data, RowList.class);
                break;
            // GetReply is shared by three reply-fetching actions: journal, activity detail and
            // class affiche. Their reply lists must therefore keep one JSON shape.
            case HomeAPI.ACTION_ALREADY_PUBLISH_JOURNAL_GET_REPLY:
                methodName = "ACTION_ALREADY_PUBLISH_JOURNAL_GET_REPLY";
                result = parserJsonResult(data, GetReply.class);
                break;
            case HomeAPI.ACTION_ALREADY_PUBLISH_JOURNAL_LIKE:
                methodName = "ACTION_ALREADY_PUBLISH_JOURNAL_LIKE";
                result = parserJsonResult(data, Comment.class);
                break;
            case HomeAPI.ACTION_ALREADY_PUBLISH_JOURNAL_REPLY_COMMENT:
                methodName = "ACTION_ALREADY_PUBLISH_JOURNAL_REPLY_COMMENT";
                result = parserJsonResult(data, Comment.class);
                break;
            case HomeAPI.ACTION_DELETE_GROWTH_RECORD:
                methodName = "ACTION_DELETE_GROWTH_RECORD";
                result = parserJsonResult(data, Comment.class);
                break;
            case HomeAPI.ACTION_GARDEN_ACTIVITIES_DETAIL_GET_REPLY:
                methodName = "ACTION_GARDEN_ACTIVITIES_DETAIL_GET_REPLY";
                result = parserJsonResult(data, GetReply.class);
                break;
            case HomeAPI.ACTION_GARDEN_ACTIVITIES_DETAIL_REPLY_COMMENT:
                methodName = "ACTION_GARDEN_ACTIVITIES_DETAIL_REPLY_COMMENT";
                result = parserJsonResult(data, Comment.class);
                break;
            case HomeAPI.ACTION_CLASS_AFFICHE_GET_REPLY:
                methodName = "ACTION_CLASS_AFFICHE_GET_REPLY";
                result = parserJsonResult(data, GetReply.class);
                break;
            case HomeAPI.ACTION_GET_PERSONAL_DATA:
                methodName = "ACTION_GET_PERSONAL_DATA";
                result = parserJsonResult(data, PersonalData.class);
                break;
            case HomeAPI.ACTION_CHANGE_PERSONAL_DATA:
                methodName = "ACTION_CHANGE_PERSONAL_DATA";
                result = parserJsonResult(data, Comment.class);
                break;
            case HomeAPI.ACTION_GET_BABY_DATA_DETAIL:
                methodName = "ACTION_GET_BABY_DATA_DETAIL";
                result = parserJsonResult(data, BabyDataDetail.class);
                break;
            case HomeAPI.ACTION_ADD_PRAISE_HOMEWORK:
                methodName = "ACTION_ADD_PRAISE_HOMEWORK";
                result = parserJsonResult(data, Comment.class);
                break;
            // Fetching homework praise parses into Comment, while fetching homework reply comments
            // uses HomeWorkReplyIn just below.
            case HomeAPI.ACTION_GET_PRAISE_HOMEWORK:
                methodName = "ACTION_GET_PRAISE_HOMEWORK";
                result = parserJsonResult(data, Comment.class);
                break;
            case HomeAPI.ACTION_ADD_REPLYCOMMENT_HOMEWORK:
                methodName = "ACTION_ADD_REPLYCOMMENT_HOMEWORK";
                result = parserJsonResult(data, Comment.class);
                break;
            case HomeAPI.ACTION_GET_REPLYCOMMENT_HOMEWORK:
                methodName = "ACTION_GET_REPLYCOMMENT_HOMEWORK";
                result = parserJsonResult(data, HomeWorkReplyIn.class);
                break;
            // Completing baby data and cancelling a baby binding both read back a Comment.
            case HomeAPI.ACTION_COMPLETE_BABY_DATA:
                methodName = "ACTION_GET_REPLYCOMMENT_HOMEWORK";
                result = parserJsonResult(data, Comment.class);
                break;
            case HomeAPI.ACTION_CANCLE_BIND_BABY:
                methodName = "ACTION_GET_BABY_DATA_DETAIL";
                result = parserJsonResult(data, Comment.class);
                break;
            // Guide carries the start image data, and Update carries the check-update reply.
            case HomeAPI.ACTION_GET_START_IMAGE:
                methodName = "ACTION_GET_START_IMAGE";
                result = parserJsonResult(data, Guide.class);
                break;
            case HomeAPI.ACTION_CHECK_PHONE:
                methodName = "ACTION_CHECK_PHONE";
                result = parserJsonResult(data, Comment.class);
                break;
            case HomeAPI.ACTION_GET_APPROVAL_STATUS:
                methodName = "ACTION_GET_APPROVAL_STATUS";
                result = parserJsonResult(data, Comment.class);
                break;
            case HomeAPI.ACTION_CHECK_UPDATE:
                methodName = "ACTION_CHECK_UPDATE";
                result = parserJsonResult(data, Update.class);
                break;
            // The chat id comes back inside a Comment rather than in a dedicated class.
            case HomeAPI.ACTION_GET_CHAT_ID:
                methodName = "ACTION_GET_CHAT_ID";
                result = parserJsonResult(data, Comment.class);
                break;
            case HomeAPI.ACTION_GET_USER_INFO:
                methodName = "ACTION_GET_USER_INFO";
                result = parserJsonResult(data, UserInfo.class);
                break;
            case HomeAPI.ACTION_COMMENT_IMAGE:
                methodName = "ACTION_COMMENT_IMAGE";
                result = parserJsonResult(data, Comment.class);
                break;
            case HomeAPI.ACTION_GET_COMMENT_IMAGE:
                methodName = "ACTION_GET_COMMENT_IMAGE";
                result = parserJsonResult(data, ClassAlbumPL.class);
                break;
            case HomeAPI.ACTION_GET_CLASSADDRESS:
                methodName = "ACTION_GET_CLASSADDRESS";
                result = parserJsonResult(data, ClassCircleAddress.class);
                break;
            // The ebook classes come from the utils package rather than a json bean package. The
            // ebook list and the ebook search both map to EbookList, so a search reply must have
            // the same shape as a list reply.
            case HomeAPI.ACTION_GET_EBOOKCLASSLIST:
                methodName = "ACTION_GET_EBOOKCLASSLIST";
                result = parserJsonResult(data, EbookClassList.class);
                break;
            case HomeAPI.ACTION_GET_EBOOKLIST:
                methodName = "ACTION_GET_EBOOKLIST";
                result = parserJsonResult(data, EbookList.class);
                break;
            case HomeAPI.ACTION_GET_SEARCHEBOOK:
                methodName = "ACTION_GET_SEARCHEBOOK";
                result = parserJsonResult(data, EbookList.class);
                break;
            // BannerList, FindList, CommentList and Article come from the find.json.bean package.
            case HomeAPI.ACTION_GET_BANNER:
                methodName = "ACTION_GET_BANNER";
                result = parserJsonResult(data, BannerList.class);
                break;
            case HomeAPI.ACTION_GET_FAXIANLIST:
                methodName = "ACTION_GET_FAXIANLIST";
                result = parserJsonResult(data, FindList.class);
                break;
            case HomeAPI.ACTION_GET_COMMENTLIST:
                methodName = "ACTION_GET_COMMENTLIST";
                result = parserJsonResult(data, CommentList.class);
                break;
            case HomeAPI.ACTION_COMMIT_COMMENT:
                methodName = "ACTION_COMMIT_COMMENT";
                result = parserJsonResult(data, Comment.class);
                break;
            case HomeAPI.ACTION_GET_ARTICLECONTENT:
                methodName = "ACTION_GET_ARTICLECONTENT";
                result = parserJsonResult(data, Article.class);
                break;
            case HomeAPI.ACTION_ADD_ARTICLE:
                methodName = "ACTION_ADD_ARTICLE";
                result = parserJsonResult(data, Comment.class);
                break;
            case HomeAPI.ACTION_ADD_REPORT:
                methodName = "ACTION_ADD_REPORT";
                result = parserJsonResult(data, Comment.class);
                break;
            case HomeAPI.ACTION_GET_ATTENDANCE:
                methodName = "ACTION_GET_ATTENDANCE";
                result = parserJsonResult(data, AttendanceList.class);
                break;
            case HomeAPI.ACTION_ASK_LEAVE:
                methodName = "ACTION_ASK_LEAVE";
                result = parserJsonResult(data, Comment.class);
                break;
            // GetPraiseList and StoryComment come from the story.json.bean package. Adding praise
            // here reads back a StoryComment, not the Comment used by the other add actions.
            case HomeAPI.ACTION_GET_PRAISE:
                methodName = "ACTION_GET_PRAISE";
                result = parserJsonResult(data, GetPraiseList.class);
                break;
            case HomeAPI.ACTION_ADD_PRAISE:
                methodName = "ACTION_ADD_PRAISE";
                result = parserJsonResult(data, StoryComment.class);
                break;
            // The new binding action reuses BindBaby, the same class as ACTION_CLASS_BIND_BABY, so
            // both replies must share one shape.
            case HomeAPI.ACTION_CLASS_BIND_NEW:
                methodName = "ACTION_CLASS_BIND_NEW";
                result = parserJsonResult(data, BindBaby.class);
                break;

            // An unknown action leaves result null, but the body has still been consumed by that
            // point.
            default:
                break;
        }

        // The summary string depends on the bean's toString, so its content depends on each bean
        // class.
        if (result != null) {
            Utils.D(methodName + "'s Response is : " + result.toString());
        }
        else {
            // With methodName "ACTION_LOGIN" and a failed parse, the string handed to Utils.D is
            // "ACTION_LOGIN's Response is null".
            Utils.D(methodName + "'s Response is null");
        }

        return result;
    }

    /**
     * Generic over the target class, so each case gets back the type it names without a cast
     * inside the switch.
     */
    private static <T> T parserJsonResult(String response, Class<T> clazz) {
        // getResponse always passes a string here, so this check only matters to other callers
        // within the class.
        if (response == null) {
            return null;
        }

        // Stays null if Gson throws, so the catch block returns null.
        T result = null;
        try {
            // A new Gson instance is built on every call, with default settings and no custom
            // adapters.
            Gson gson = new Gson();
            // For an empty body Gson returns null without throwing. A body that is not a JSON
            // object, such as an HTML error page, throws a JsonSyntaxException, which is caught
            // below.
            result = gson.fromJson(response, clazz);
        } catch (Exception e) {
            return result;
        }

        return result;
    }

    /**
     * Builds a Comment from an XML tree that the caller has already parsed. A null doc gives null,
     * but a doc without the expected element gives an empty Comment whose three fields stay at
     * their defaults.
     */
    public static Comment parseXml(XmlElement doc) {
        if (doc == null)
            return null;

        Comment comment = new Comment();

        // Takes the first child named updateimageResult. Any later siblings with the same name are
        // ignored.
        XmlElement updateimageResult = doc.getChild("updateimageResult", 0);

        // Only this element is checked for null. The three children below are read directly, so
        // the element is expected to contain userMsg, userAuthCode and dataAccount.
        if (updateimageResult != null) {
            String userMsg = updateimageResult.getChild("userMsg", 0).getText();
            String userAuthCode = updateimageResult.getChild("userAuthCode", 0).getText();
            String dataAccount = updateimageResult.getChild("dataAccount", 0).getText();

            // These are the same three fields that the JSON replies fill when they are parsed into
            // Comment, so callers can handle both kinds of reply the same way.
            comment.setUserMsg(userMsg);
            comment.setUserAuthCode(userAuthCode);
            comment.setDataAccount(dataAccount);
        }

        // The result is never null at this point. Callers that test for a missing element need to
        // check the fields, not the return value.
        return comment;
    }

}
