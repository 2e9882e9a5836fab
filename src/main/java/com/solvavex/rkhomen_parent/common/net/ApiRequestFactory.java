/*
 * Builds the HTTP POST requests and request bodies for API calls, which are identified by integer
 * action codes from HomeAPI. Two static lists, filled once when the class loads, decide what
 * happens. getRequestEntity turns a parameter object into a body: XML if the action is in
 * S_XML_REQUESTS, which is checked first, otherwise JSON through Gson if it is in S_JSON_REQUESTS.
 * getRequest then wraps that body in an HttpPost with session headers, and does so only for JSON
 * actions, so callers build the entity first and pass it in. A third public list,
 * API_NO_CACHE_MAP, is filled here but is not read by any method of this class.
 */
package com.solvavex.rkhomen_parent.common.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.solvavex.rkhomen_parent.common.Session;
import com.solvavex.rkhomen_parent.common.utils.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

/**
 * All members are static. The lists are plain ArrayLists, so each lookup is a linear contains scan
 * over boxed Integers, and these compare by value through equals, so any int action code matches
 * correctly.
 */
public class ApiRequestFactory {
    /**
     * Actions whose bodies are built as XML. getRequestEntity checks this list before
     * S_JSON_REQUESTS, so an action placed in both lists would get an XML body.
     */
    private static ArrayList<Integer> S_XML_REQUESTS = new ArrayList<>();
    /**
     * Actions sent as JSON. Membership here controls both steps: getRequest builds a request only
     * for these actions, and getRequestEntity serializes their bodies with Gson. Adding a code
     * here turns both on.
     */
    private static ArrayList<Integer> S_JSON_REQUESTS = new ArrayList<>();

    /**
     * Public and mutable, so other code can read or change it at run time. Its entries do not
     * mirror S_JSON_REQUESTS: ACTION_MAIL_LIST and ACTION_CLASS_SEARCH appear only here, while
     * ACTION_CHECK_PHONE and ACTION_GET_START_IMAGE appear only in the JSON list.
     */
    public static ArrayList<Integer> API_NO_CACHE_MAP = new ArrayList<>();

    static {
        // actions whose request body is sent as JSON
        S_JSON_REQUESTS.add(HomeAPI.ACTION_COMMENT_IMAGE);
        // Only membership matters, not order or repeats. A code added twice, or two constants that
        // share a value, still just makes contains return true.
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_COMMENT_IMAGE);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_CHECK_PHONE);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_ADD_PRAISE_HOMEWORK);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_PRAISE_HOMEWORK);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_ADD_REPLYCOMMENT_HOMEWORK);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_REPLYCOMMENT_HOMEWORK);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_CHANGE_PERSONAL_DATA);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_PERSONAL_DATA);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_CHECK_NEW_SPLASH);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_LOGIN);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_REGISTER);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_CHANGE_PASSWORD);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_GROWTH_RECORD);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_PUBLISH_JOURNAL);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_ALREADY_PUBLISH_JOURNAL);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_ALREADY_PUBLISH_JOURNAL_REPLY);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_CLASS);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_CLASSADDRESS);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_CLASS_BIND_BABY);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GARDEN_DYNAMIC);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GARDEN_ALBUM);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GARDEN_ALBUM_INSIDE);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GARDEN_ALBUM_INSIDE_DETAIL);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GARDEN_NOTICE_TOP);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GARDEN_ACTIVITIES);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GARDEN_ACTIVITIES_DETAIL_TOP);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GARDEN_ACTIVITIES_DETAIL_REPLY);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GARDEN_COURSE);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GARDEN_COURSE_DETAIL);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GARDEN_TEAM);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GARDEN_TEAM_DETAIL);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_CLASS_AFFICHE);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_CLASS_AFFICHE_REPLY);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_CLASS_AFFICHE_GET_REPLY);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_WEEK_COURSE);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_WEEK_RECIPES);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_CLASS_ALBUM);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_HOMEWORK);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_HOMEWORK_OPEN_REPLY);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_HOMEWORK_REPLY);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_HOMEWORK_COMMIT);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_HOMEWORK_RECORD);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_BABY_ATTENDANCE);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_BABY_HONOUR);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_PRIVATE_CHAT_SPACE);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_CLASS_MEMBERS);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_FAMILY);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_MY_ATTENTION);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GARDEN_SEARCH);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GARDEN_SHOW);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_BABY_SHOW);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_LISTEN_STORY);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_LISTEN_SONG);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_READ_LIBRARY);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_PARENT_CHILD_INTERACTION);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_PUZZLE_GAME);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_MY_AROUND);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GARDEN_AGENT);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_BIND_EMAIL);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_BIND_WEIBO);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_PERFECT_BABY_DATA);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_ADD_BABY);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_INVITE_FAMILY);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_RECOMMEND_AGENT);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_RECOMMEND_GARDEN);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_FEEDBACK);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GARDEN_ACTIVITIES_DETAIL_BOTTOM);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_GARDEN_CLASS);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_PARENT_RELATION);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_BABY_DATA);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GROWTH_RECORD_COUNT);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GARDEN_INTRODUCE);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_DELETE_MY_ATTENTION);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_SEND_VERIFICATIONCODE);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_ADD_MY_ATTENTION);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_COUNTRY_LIST);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_PROVINCE_LIST);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_CITY_LIST);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_ROW_LIST);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_ALREADY_PUBLISH_JOURNAL_GET_REPLY);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_ALREADY_PUBLISH_JOURNAL_LIKE);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_ALREADY_PUBLISH_JOURNAL_REPLY_COMMENT);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_DELETE_GROWTH_RECORD);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GARDEN_ACTIVITIES_DETAIL_GET_REPLY);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GARDEN_ACTIVITIES_DETAIL_REPLY_COMMENT);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_BABY_DATA_DETAIL);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_COMPLETE_BABY_DATA);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_CANCLE_BIND_BABY);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_START_IMAGE);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_APPROVAL_STATUS);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_CHECK_UPDATE);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_CHAT_ID);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_USER_INFO);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_EBOOKCLASSLIST);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_EBOOKLIST);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_SEARCHEBOOK);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_BANNER);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_FAXIANLIST);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_COMMENTLIST);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_COMMIT_COMMENT);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_ARTICLECONTENT);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_ADD_ARTICLE);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_ADD_REPORT);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_ATTENDANCE);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_ASK_LEAVE);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_GET_PRAISE);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_ADD_PRAISE);
        S_JSON_REQUESTS.add(HomeAPI.ACTION_CLASS_BIND_NEW);

        // actions whose responses are not cached
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_COMMENT_IMAGE);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_COMMENT_IMAGE);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_ADD_PRAISE_HOMEWORK);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_REPLYCOMMENT_HOMEWORK);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_PRAISE_HOMEWORK);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_PERSONAL_DATA);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_CHECK_NEW_SPLASH);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_LOGIN);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_REGISTER);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_CHANGE_PASSWORD);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_GROWTH_RECORD);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_PUBLISH_JOURNAL);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_ALREADY_PUBLISH_JOURNAL);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_ALREADY_PUBLISH_JOURNAL_REPLY);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_CLASS);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_CLASSADDRESS);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_CLASS_SEARCH);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_CLASS_BIND_BABY);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GARDEN_DYNAMIC);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GARDEN_ALBUM);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GARDEN_ALBUM_INSIDE);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GARDEN_ALBUM_INSIDE_DETAIL);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GARDEN_NOTICE_TOP);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GARDEN_NOTICE_DETAIL);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GARDEN_ACTIVITIES);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GARDEN_ACTIVITIES_DETAIL_TOP);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GARDEN_ACTIVITIES_DETAIL_REPLY);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GARDEN_COURSE);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GARDEN_COURSE_DETAIL);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GARDEN_TEAM);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GARDEN_TEAM_DETAIL);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_CLASS_AFFICHE);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_CLASS_AFFICHE_REPLY);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_CLASS_AFFICHE_GET_REPLY);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_WEEK_COURSE);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_WEEK_RECIPES);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_CLASS_ALBUM);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_HOMEWORK);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_HOMEWORK_OPEN_REPLY);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_HOMEWORK_REPLY);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_HOMEWORK_PRAISE);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_HOMEWORK_COMMIT);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_HOMEWORK_RECORD);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_BABY_ATTENDANCE);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_BABY_HONOUR);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_PRIVATE_CHAT_SPACE);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_MAIL_LIST);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_CLASS_MEMBERS);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_FAMILY);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_MY_ATTENTION);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GARDEN_SEARCH);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GARDEN_SHOW);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_BABY_SHOW);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_LISTEN_STORY);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_LISTEN_SONG);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_READ_LIBRARY);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_PARENT_CHILD_INTERACTION);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_PUZZLE_GAME);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_MY_AROUND);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GARDEN_AGENT);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_BIND_EMAIL);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_BIND_WEIBO);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_PERFECT_BABY_DATA);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_ADD_BABY);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_INVITE_FAMILY);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_RECOMMEND_AGENT);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_RECOMMEND_GARDEN);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_FEEDBACK);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GARDEN_ACTIVITIES_DETAIL_BOTTOM);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_GARDEN_CLASS);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_PARENT_RELATION);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_BABY_DATA);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GROWTH_RECORD_COUNT);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GARDEN_INTRODUCE);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_DELETE_MY_ATTENTION);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_SEND_VERIFICATIONCODE);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_ADD_MY_ATTENTION);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_COUNTRY_LIST);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_PROVINCE_LIST);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_CITY_LIST);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_ROW_LIST);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_ALREADY_PUBLISH_JOURNAL_GET_REPLY);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_ALREADY_PUBLISH_JOURNAL_LIKE);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_ALREADY_PUBLISH_JOURNAL_REPLY_COMMENT);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_DELETE_GROWTH_RECORD);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GARDEN_ACTIVITIES_DETAIL_GET_REPLY);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GARDEN_ACTIVITIES_DETAIL_REPLY_COMMENT);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_BABY_DATA_DETAIL);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_COMPLETE_BABY_DATA);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_CANCLE_BIND_BABY);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_APPROVAL_STATUS);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_CHECK_UPDATE);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_CHAT_ID);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_USER_INFO);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_EBOOKCLASSLIST);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_EBOOKLIST);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_SEARCHEBOOK);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_BANNER);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_FAXIANLIST);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_COMMENTLIST);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_COMMIT_COMMENT);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_ARTICLECONTENT);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_ADD_ARTICLE);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_ADD_REPORT);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_ATTENDANCE);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_ASK_LEAVE);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_GET_PRAISE);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_ADD_PRAISE);
        API_NO_CACHE_MAP.add(HomeAPI.ACTION_CLASS_BIND_NEW);
    }

    /**
     * A flat array of from/to pairs that wrapText reads two at a time. Each even index holds the
     * text to find, and the odd index after it holds its XML entity. The length must stay even, or
     * wrapText reads REPLACE[i + 1] past the end.
     */
    private static final String[] REPLACE = new String[] {
        // these sequences are in this order, so & should always be first
            "&", "&amp;",
            "\"", "&quot;",
            "'", "&apos;",
            "<", "&lt;",
            ">", "&gt;"
    };

    /**
     * Returns a POST with JSON headers and the body for actions in S_JSON_REQUESTS, and null for
     * any other action, so callers must check for null. For a JSON action, both requestEntity and
     * session must be non-null, because the method calls getContent and the session getters
     * without checks. The IOException comes from reading the entity's content.
     */
    public static HttpUriRequest getRequest(String url, int action,
                                            HttpEntity requestEntity, Session session) throws IOException {
        HttpPost post = null;
        if (S_JSON_REQUESTS.contains(action)) {

            post = new HttpPost(url);
            // User-Agent and Category are both taken from the session. setHeader replaces any
            // earlier header of the same name, though a new HttpPost has none yet.
            post.setHeader("User-Agent", session.getJavaApiUserAgent());
            post.setHeader("Category",session.getJavaApiUserAgent1());
            // Tells the server it may send its response gzip-encoded.
            post.addHeader("Accept-Encoding", "gzip");
            // Declares the body as UTF-8 JSON, which matches the charset getJsonRequest uses when
            // it builds the StringEntity.
            post.addHeader("Content-Type",
                    "application/json;charset=utf-8");


            // The body actually sent is not requestEntity itself. It is a new entity that
            // AndroidHttpClient.getCompressedEntity builds from requestEntity's content stream.
            post.setEntity(AndroidHttpClient
                    .getCompressedEntity(requestEntity.getContent()));
        }

        // Still null here when the action is not a JSON action, because nothing above runs for it.
        return post;
    }

    /**
     * Chooses the body format from the action, checking the XML list first and the JSON list
     * second. An action in neither list, such as ACTION_MAIL_LIST, gets null. getRequest also
     * returns null for that action without reading the entity, so the null body is never
     * dereferenced on that path.
     */
    public static HttpEntity getRequestEntity(int action, Object post)
            throws UnsupportedEncodingException {
        if (S_XML_REQUESTS.contains(action)) {
            return getXmlRequest(post);
        } else if (S_JSON_REQUESTS.contains(action)) {
            return getJsonRequest(action,post);
        }

        return null;
    }

    /**
     * Serializes post into the XML form, logs it through Utils.D, and wraps it as a UTF-8
     * StringEntity.
     */
    private static StringEntity getXmlRequest(Object post)
            throws UnsupportedEncodingException {
        String result = generateXmlRequestBody(post);

        Utils.D("generate XML request body is : " + result);

        return new StringEntity(result, "UTF-8");
    }

    /**
     * Serializes post with Gson and wraps it as a UTF-8 StringEntity. A null post gives an empty
     * string, so the returned entity is never null and its body is simply empty.
     */
    private static StringEntity getJsonRequest(int action, Object post)
            throws UnsupportedEncodingException {
        String result="";
        result = generateJsonRequestBody(post);

        Utils.D("generate JSON request body is : " + result);

        return new StringEntity(result, "UTF-8");
    }

    /**
     * Produces a request element with version "2". Only a HashMap changes the output, and only
     * through its local_version key; the map's other entries are not written into the body. For
     * {local_version=5, page=1} the result is <request version="2" local_version="5" ></request>,
     * with a space before the closing >, and the map is left holding only page=1.
     */
    private static String generateXmlRequestBody(Object post) {

        String result = "";
        if (post == null) {
            result = "<request version=\"2\"></request>";
        } else {
            if (post instanceof HashMap<?, ?>) {
                // This cast is unchecked, but only the String key local_version is used, so keys
                // of another type cause no cast failure here.
                HashMap<String, Object> params = (HashMap<String, Object>) post;
                StringBuilder buf = new StringBuilder();
                buf.append("<request version=\"2\"");
                // The value is added by string concatenation, so it appears as its toString form.
                // A key present with a null value becomes the text null.
                if (params.containsKey("local_version")) {
                    buf.append(" local_version=\"" + params.get("local_version") + "\" ");
                    // Removes the key from the caller's own map. If the same map is passed again,
                    // the second body has no local_version attribute, so callers that reuse a
                    // parameter map must put the key back.
                    params.remove("local_version");
                }
                buf.append(">");
                buf.append("</request>");
                result = buf.toString();
            } else {
                result = "<request version=\"2\"></request>";
            }
        }
        return result;
    }

    /**
     * Gson writes an object's fields, or a map's entries, as JSON. Null input returns the empty
     * string rather than the literal null that Gson would produce.
     */
    private static String generateJsonRequestBody(Object post) {
        String result = "";

        if (post != null) {

            Gson gson = new Gson();
            result = gson.toJson(post);
        }
        return result;
    }

    /**
     * Escapes XML special characters; null or empty input gives "".
     */
    private static String wrapText(String input) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so both inputs take
        // the else branch.
        if (!TextUtils.isEmpty(input)) {
            // Pairs are applied in array order, each over the output of the one before. For "a<b",
            // replacing "<" first gives "a&lt;b". A later "&" pass would then turn that into
            // "a&amp;lt;b".
            for (int i = 0; i < REPLACE.length; i += 2) {
                // For the input Tom & "Jo", the & pass runs first and gives Tom &amp; "Jo"; the
                // quote pass then gives Tom &amp; &quot;Jo&quot;. The entities added by the later
                // passes contain no character that any later pair replaces, so nothing gets
                // escaped twice.
                input = input.replace(REPLACE[i], REPLACE[i + 1]);
            }
        } else {
            input = "";
        }
        return input;
    }

}
