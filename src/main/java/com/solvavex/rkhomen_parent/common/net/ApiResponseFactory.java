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
 * Turns raw HTTP responses into bean objects, keyed by an int action code. The codes are plain
 * literals in the switch below. A new action needs its own case naming the bean class its JSON
 * maps to; otherwise it falls to default and the caller gets null.
 */
public class ApiResponseFactory {

    /**
     * Reads the whole body as a string, picks the bean type by action and returns the parsed bean
     * as Object. Callers cast it to the type for their action: 1 yields Login, 93 yields Update,
     * and many write-style actions yield Comment. Null comes back when there is no stream, when
     * the case sets null, when the code is unlisted, or when parsing fails.
     */
    public static Object getResponse(Context context, int action, HttpResponse response) throws JSONException, IOException {

        Object result = null;
        String data = "";

        InputStream input = Utils.getInputStreamResponse(response);
        // Returns before the body is read or anything is logged. A missing stream leaves no
        // "Response is" line in the debug log.
        if (input == null)
            return result;
        // The body is read in full before the switch, so the stream is consumed for every action,
        // including those whose result is then thrown away.
        data = Utils.convertStreamToString(input);

        // methodName only labels the debug line below; dispatch uses action alone. Some codes
        // share a label (2 and 68, 87 and 88, 83 and 89), so the log does not tell those codes
        // apart.
        String methodName = "";
        switch (action) {
            // Cases that set result to null still consume the body but drop it. Their callers get
            // null whatever the server sent.
            case 0:
                methodName = "ACTION_CHECK_NEW_SPLASH";
                result = null;
                break;
            case 1:
                methodName = "ACTION_LOGIN";
                result = parserJsonResult(data, Login.class);
                break;
            case 2:
                methodName = "ACTION_REGISTER";
                result = parserJsonResult(data, Comment.class);
                break;
            case 3:
                methodName = "ACTION_CHANGE_PASSWORD";
                result = parserJsonResult(data, Comment.class);
                break;
            case 4:
                methodName = "ACTION_GET_GROWTH_RECORD";
                result = parserJsonResult(data, Home.class);
                break;
            case 5:
                methodName = "ACTION_PUBLISH_JOURNAL";
                result = parserJsonResult(data, Comment.class);
                break;
            case 6:
                methodName = "ACTION_ALREADY_PUBLISH_JOURNAL";
                result = parserJsonResult(data, Home.class);
                break;
            case 7:
                methodName = "ACTION_ALREADY_PUBLISH_JOURNAL_REPLY";
                result = parserJsonResult(data, Comment.class);
                break;
            case 8:
                methodName = "ACTION_GET_CLASS";
                result = parserJsonResult(data, ClassCircle.class);
                break;
            case 9:
                methodName = "ACTION_CLASS_SEARCH";
                result = null;
                break;
            case 10:
                methodName = "ACTION_CLASS_BIND_BABY";
                result = parserJsonResult(data, BindBaby.class);
                break;
            case 11:
                methodName = "ACTION_GARDEN_DYNAMIC";
                result = parserJsonResult(data, GardenDynamic.class);
                break;
            case 12:
                methodName = "ACTION_GARDEN_ALBUM";
                result = parserJsonResult(data, GardenAlbum.class);
                break;
            case 13:
                methodName = "ACTION_GARDEN_ALBUM_INSIDE";
                result = parserJsonResult(data, GardenAlbumInside.class);
                break;
            case 14:
                methodName = "ACTION_GARDEN_ALBUM_INSIDE_DETAIL";
                result = null;
                break;
            case 15:
                methodName = "ACTION_GARDEN_NOTICE_TOP";
                result = parserJsonResult(data, GardenNotice.class);
                break;
            // Code 16 has no case. It goes to default like any unlisted code: result stays null
            // and the label stays empty.
            case 17:
                methodName = "ACTION_GARDEN_NOTICE_DETAIL";
                result = null;
                break;
            case 18:
                methodName = "ACTION_GARDEN_ACTIVITIES";
                result = parserJsonResult(data, GardenActivities.class);
                break;
            case 19:
                methodName = "ACTION_GARDEN_ACTIVITIES_DETAIL_TOP";
                result = parserJsonResult(data, GardenActivitiesDetail.class);
                break;
            case 20:
                methodName = "ACTION_GARDEN_ACTIVITIES_DETAIL_REPLY";
                result = parserJsonResult(data, Comment.class);
                break;
            case 21:
                methodName = "ACTION_GARDEN_COURSE";
                result = parserJsonResult(data, GardenActivities.class);
                break;
            case 22:
                methodName = "ACTION_GARDEN_COURSE_DETAIL";
                result = parserJsonResult(data, GardenActivitiesDetail.class);
                break;
            case 23:
                methodName = "ACTION_GARDEN_TEAM";
                result = parserJsonResult(data, GardenActivities.class);
                break;
            case 24:
                methodName = "ACTION_GARDEN_TEAM_DETAIL";
                result = parserJsonResult(data, GardenActivitiesDetail.class);
                break;
            case 25:
                methodName = "ACTION_CLASS_AFFICHE";
                result = parserJsonResult(data, GardenAffiche.class);
                break;
            case 26:
                methodName = "ACTION_CLASS_AFFICHE_REPLY";
                result = parserJsonResult(data, Comment.class);
                break;
            case 27:
                methodName = "ACTION_WEEK_COURSE";
                result = parserJsonResult(data, WeekCourse.class);
                break;
            case 28:
                methodName = "ACTION_WEEK_RECIPES";
                result = parserJsonResult(data, WeekRecipes.class);
                break;
            case 29:
                methodName = "ACTION_CLASS_ALBUM";
                result = parserJsonResult(data, GardenAlbum.class);
                break;
            case 30:
                methodName = "ACTION_HOMEWORK";
                result = parserJsonResult(data, HomeWork.class);
                break;
            case 31:
                methodName = "ACTION_HOMEWORK_OPEN_REPLY";
                result = parserJsonResult(data, HomeWorkReply.class);
                break;
            case 32:
                methodName = "ACTION_HOMEWORK_REPLY";
                result = null;
                break;
            case 33:
                methodName = "ACTION_HOMEWORK_PRAISE";
                result = null;
                break;
            case 34:
                methodName = "ACTION_HOMEWORK_COMMIT";
                result = parserJsonResult(data, Comment.class);
                break;
            case 35:
                methodName = "ACTION_HOMEWORK_RECORD";
                result = parserJsonResult(data, HomeWork.class);
                break;
            case 36:
                methodName = "ACTION_BABY_ATTENDANCE";
                result = null;
                break;
            case 37:
                methodName = "ACTION_BABY_HONOUR";
                result = parserJsonResult(data, BabyHonour.class);
                break;
            case 38:
                methodName = "ACTION_PRIVATE_CHAT_SPACE";
                result = null;
                break;
            case 39:
                methodName = "ACTION_MAIL_LIST";
                result = null;
                break;
            case 40:
                methodName = "ACTION_CLASS_MEMBERS";
                result = parserJsonResult(data, ClassMembers.class);
                break;
            case 41:
                methodName = "ACTION_FAMILY";
                result = parserJsonResult(data, FamilyCircle.class);
                break;
            case 42:
                methodName = "ACTION_MY_ATTENTION";
                result = parserJsonResult(data, MyAttention.class);
                break;
            case 43:
                methodName = "ACTION_GARDEN_SEARCH";
                result = null;
                break;
            case 44:
                methodName = "ACTION_GARDEN_SHOW";
                result = parserJsonResult(data, ClassCircle.class);
                break;
            case 45:
                methodName = "ACTION_BABY_SHOW";
                result = parserJsonResult(data, BabyShow.class);
                break;
            case 46:
                methodName = "ACTION_LISTEN_STORY";
                result = null;
                break;
            case 47:
                methodName = "ACTION_LISTEN_SONG";
                result = null;
                break;
            case 48:
                methodName = "ACTION_READ_LIBRARY";
                result = null;
                break;
            case 49:
                methodName = "ACTION_PARENT_CHILD_INTERACTION";
                result = null;
                break;
            case 50:
                methodName = "ACTION_PUZZLE_GAME";
                result = null;
                break;
            case 51:
                methodName = "ACTION_MY_AROUND";
                result = null;
                break;
            case 52:
                methodName = "ACTION_GARDEN_AGENT";
                result = null;
                break;
            case 53:
                methodName = "ACTION_BIND_EMAIL";
                result = null;
                break;
            case 54:
                methodName = "ACTION_BIND_WEIBO";
                result = null;
                break;
            case 55:
                methodName = "ACTION_PERFECT_BABY_DATA";
                result = null;
                break;
            case 56:
                methodName = "ACTION_ADD_BABY";
                result = null;
                break;
            case 57:
                methodName = "ACTION_INVITE_FAMILY";
                result = parserJsonResult(data, Comment.class);
                break;
            case 58:
                methodName = "ACTION_RECOMMEND_AGENT";
                result = parserJsonResult(data, Comment.class);
                break;
            case 59:
                methodName = "ACTION_RECOMMEND_GARDEN";
                result = parserJsonResult(data, Comment.class);
                break;
            case 60:
                methodName = "ACTION_FEEDBACK";
                result = null;
                break;
            case 61:
                methodName = "ACTION_GARDEN_ACTIVITIES_DETAIL_BOTTOM";
                result = null;
                break;
            case 62:
                methodName = "ACTION_GET_GARDEN_CLASS";
                result = parserJsonResult(data, GardenClass.class);
                break;

            case 63:
                methodName = "ACTION_GET_PARENT_RELATION";
                result = parserJsonResult(data, ParentRelation.class);
                break;

            case 64:
                methodName = "ACTION_GET_BABY_DATA";
                result = parserJsonResult(data, BabyData.class);
                break;
            case 65:
                methodName = "ACTION_GROWTH_RECORD_COUNT";
                result = parserJsonResult(data, GrowthRecordCount.class);
                break;
            case 66:
                methodName = "ACTION_GARDEN_INTRODUCE";
                result = parserJsonResult(data, GardenIntroduce.class);
                break;
            case 67:
                methodName = "ACTION_DELETE_MY_ATTENTION";
                result = parserJsonResult(data, Comment.class);
                break;
            case 68:
                methodName = "ACTION_REGISTER";
                result = parserJsonResult(data, Comment.class);
                break;
            case 69:
                methodName = "ACTION_ADD_MY_ATTENTION";
                result = parserJsonResult(data, Comment.class);
                break;
            case 70:
                methodName = "ACTION_GET_COUNTRY_LIST";
                result = parserJsonResult(data, CountryList.class);
                break;
            case 71:
                methodName = "ACTION_GET_PROVINCE_LIST";
                result = parserJsonResult(data, ProvinceList.class);
                break;
            case 72:
                methodName = "ACTION_GET_CITY_LIST";
                result = parserJsonResult(data, CityList.class);
                break;
            case 73:
                methodName = "ACTION_GET_ROW_LIST";
                result = parserJsonResult(data, RowList.class);
                break;
            case 74:
                methodName = "ACTION_ALREADY_PUBLISH_JOURNAL_GET_REPLY";
                result = parserJsonResult(data, GetReply.class);
                break;
            case 75:
                methodName = "ACTION_ALREADY_PUBLISH_JOURNAL_LIKE";
                result = parserJsonResult(data, Comment.class);
                break;
            case 76:
                methodName = "ACTION_ALREADY_PUBLISH_JOURNAL_REPLY_COMMENT";
                result = parserJsonResult(data, Comment.class);
                break;
            case 77:
                methodName = "ACTION_DELETE_GROWTH_RECORD";
                result = parserJsonResult(data, Comment.class);
                break;
            case 78:
                methodName = "ACTION_GARDEN_ACTIVITIES_DETAIL_GET_REPLY";
                result = parserJsonResult(data, GetReply.class);
                break;
            case 79:
                methodName = "ACTION_GARDEN_ACTIVITIES_DETAIL_REPLY_COMMENT";
                result = parserJsonResult(data, Comment.class);
                break;
            case 80:
                methodName = "ACTION_CLASS_AFFICHE_GET_REPLY";
                result = parserJsonResult(data, GetReply.class);
                break;
            case 81:
                methodName = "ACTION_GET_PERSONAL_DATA";
                result = parserJsonResult(data, PersonalData.class);
                break;
            case 82:
                methodName = "ACTION_CHANGE_PERSONAL_DATA";
                result = parserJsonResult(data, Comment.class);
                break;
            case 83:
                methodName = "ACTION_GET_BABY_DATA_DETAIL";
                result = parserJsonResult(data, BabyDataDetail.class);
                break;
            case 84:
                methodName = "ACTION_ADD_PRAISE_HOMEWORK";
                result = parserJsonResult(data, Comment.class);
                break;
            case 85:
                methodName = "ACTION_GET_PRAISE_HOMEWORK";
                result = parserJsonResult(data, Comment.class);
                break;
            case 86:
                methodName = "ACTION_ADD_REPLYCOMMENT_HOMEWORK";
                result = parserJsonResult(data, Comment.class);
                break;
            case 87:
                methodName = "ACTION_GET_REPLYCOMMENT_HOMEWORK";
                result = parserJsonResult(data, HomeWorkReplyIn.class);
                break;
            case 88:
                methodName = "ACTION_GET_REPLYCOMMENT_HOMEWORK";
                result = parserJsonResult(data, Comment.class);
                break;
            case 89:
                methodName = "ACTION_GET_BABY_DATA_DETAIL";
                result = parserJsonResult(data, Comment.class);
                break;
            case 90:
                methodName = "ACTION_GET_START_IMAGE";
                result = parserJsonResult(data, Guide.class);
                break;
            case 91:
                methodName = "ACTION_CHECK_PHONE";
                result = parserJsonResult(data, Comment.class);
                break;
            case 92:
                methodName = "ACTION_GET_APPROVAL_STATUS";
                result = parserJsonResult(data, Comment.class);
                break;
            case 93:
                methodName = "ACTION_CHECK_UPDATE";
                result = parserJsonResult(data, Update.class);
                break;
            case 94:
                methodName = "ACTION_GET_CHAT_ID";
                result = parserJsonResult(data, Comment.class);
                break;
            case 95:
                methodName = "ACTION_GET_USER_INFO";
                result = parserJsonResult(data, UserInfo.class);
                break;
            case 96:
                methodName = "ACTION_COMMENT_IMAGE";
                result = parserJsonResult(data, Comment.class);
                break;
            case 97:
                methodName = "ACTION_GET_COMMENT_IMAGE";
                result = parserJsonResult(data, ClassAlbumPL.class);
                break;
            case 98:
                methodName = "ACTION_GET_CLASSADDRESS";
                result = parserJsonResult(data, ClassCircleAddress.class);
                break;
            case 99:
                methodName = "ACTION_GET_EBOOKCLASSLIST";
                result = parserJsonResult(data, EbookClassList.class);
                break;
            case 100:
                methodName = "ACTION_GET_EBOOKLIST";
                result = parserJsonResult(data, EbookList.class);
                break;
            case 101:
                methodName = "ACTION_GET_SEARCHEBOOK";
                result = parserJsonResult(data, EbookList.class);
                break;
            case 102:
                methodName = "ACTION_GET_BANNER";
                result = parserJsonResult(data, BannerList.class);
                break;
            case 103:
                methodName = "ACTION_GET_FAXIANLIST";
                result = parserJsonResult(data, FindList.class);
                break;
            case 104:
                methodName = "ACTION_GET_COMMENTLIST";
                result = parserJsonResult(data, CommentList.class);
                break;
            case 105:
                methodName = "ACTION_COMMIT_COMMENT";
                result = parserJsonResult(data, Comment.class);
                break;
            case 106:
                methodName = "ACTION_GET_ARTICLECONTENT";
                result = parserJsonResult(data, Article.class);
                break;
            case 107:
                methodName = "ACTION_ADD_ARTICLE";
                result = parserJsonResult(data, Comment.class);
                break;
            case 108:
                methodName = "ACTION_ADD_REPORT";
                result = parserJsonResult(data, Comment.class);
                break;
            case 109:
                methodName = "ACTION_GET_ATTENDANCE";
                result = parserJsonResult(data, AttendanceList.class);
                break;
            case 110:
                methodName = "ACTION_ASK_LEAVE";
                result = parserJsonResult(data, Comment.class);
                break;
            case 111:
                methodName = "ACTION_GET_PRAISE";
                result = parserJsonResult(data, GetPraiseList.class);
                break;
            case 112:
                methodName = "ACTION_ADD_PRAISE";
                result = parserJsonResult(data, StoryComment.class);
                break;
            case 113:
                methodName = "ACTION_CLASS_BIND_NEW";
                result = parserJsonResult(data, BindBaby.class);
                break;

            // Leaves result null and methodName empty, so the log line reads "'s Response is
            // null".
            default:
                break;
        }

        // Runs only after a stream was obtained. The non-null branch prints the bean's own
        // toString.
        if (result != null) {
            Utils.D(methodName + "'s Response is : " + result.toString());
        }
        else {
            Utils.D(methodName + "'s Response is null");
        }

        return result;
    }

    /**
     * Parses with default Gson settings into clazz. Any exception during parsing is caught and
     * turned into null. A malformed body or a type mismatch therefore looks the same to callers as
     * an absent one, and getResponse just logs it as null. Gson also returns null rather than
     * throwing for an empty string, so an empty body comes back null too.
     */
    private static <T> T parserJsonResult(String response, Class<T> clazz) {
        if (response == null) {
            return null;
        }

        T result = null;
        try {
            // A new Gson per call, so nothing is shared between calls or threads here.
            Gson gson = new Gson();
            result = gson.fromJson(response, clazz);
        } catch (Exception e) {
            // result is still null here, because the assignment from fromJson never completed.
            return result;
        }

        return result;
    }

    /**
     * Builds a Comment from the first updateimageResult child of an XML document. A null doc gives
     * null. A doc without that element gives an empty Comment, not null, so callers must look at
     * its fields rather than test for null.
     */
    public static Comment parseXml(XmlElement doc) {
        if (doc == null)
            return null;

        Comment comment = new Comment();

        XmlElement updateimageResult = doc.getChild("updateimageResult", 0);

        if (updateimageResult != null) {
            // getText is called straight on each getChild result. All three children, userMsg,
            // userAuthCode and dataAccount, are expected under updateimageResult; only the first
            // of each name (index 0) is read.
            String userMsg = updateimageResult.getChild("userMsg", 0).getText();
            String userAuthCode = updateimageResult.getChild("userAuthCode", 0).getText();
            String dataAccount = updateimageResult.getChild("dataAccount", 0).getText();

            comment.setUserMsg(userMsg);
            comment.setUserAuthCode(userAuthCode);
            comment.setDataAccount(dataAccount);
        }

        return comment;
    }

}
