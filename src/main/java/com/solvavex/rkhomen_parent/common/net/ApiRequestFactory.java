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

public class ApiRequestFactory {
    private static ArrayList<Integer> S_XML_REQUESTS = new ArrayList<>();
    private static ArrayList<Integer> S_JSON_REQUESTS = new ArrayList<>();

    /**
     * This list is public and mutable and is filled separately from S_JSON_REQUESTS. The two sets
     * do not match: 9, 17, 33 and 39 are only here, and 82, 86, 90 and 91 are only in the JSON
     * list.
     */
    public static ArrayList<Integer> API_NO_CACHE_MAP = new ArrayList<>();

    static {
        // actions whose request body is sent as JSON
        S_JSON_REQUESTS.add(96);
        S_JSON_REQUESTS.add(97);
        S_JSON_REQUESTS.add(91);
        S_JSON_REQUESTS.add(84);
        S_JSON_REQUESTS.add(85);
        S_JSON_REQUESTS.add(86);
        S_JSON_REQUESTS.add(87);
        S_JSON_REQUESTS.add(82);
        S_JSON_REQUESTS.add(81);
        S_JSON_REQUESTS.add(0);
        S_JSON_REQUESTS.add(1);
        S_JSON_REQUESTS.add(2);
        S_JSON_REQUESTS.add(3);
        S_JSON_REQUESTS.add(4);
        S_JSON_REQUESTS.add(5);
        S_JSON_REQUESTS.add(6);
        S_JSON_REQUESTS.add(7);
        S_JSON_REQUESTS.add(8);
        S_JSON_REQUESTS.add(98);
        S_JSON_REQUESTS.add(10);
        S_JSON_REQUESTS.add(11);
        S_JSON_REQUESTS.add(12);
        S_JSON_REQUESTS.add(13);
        S_JSON_REQUESTS.add(14);
        S_JSON_REQUESTS.add(15);
        S_JSON_REQUESTS.add(18);
        S_JSON_REQUESTS.add(19);
        S_JSON_REQUESTS.add(20);
        S_JSON_REQUESTS.add(21);
        S_JSON_REQUESTS.add(22);
        S_JSON_REQUESTS.add(23);
        S_JSON_REQUESTS.add(24);
        S_JSON_REQUESTS.add(25);
        S_JSON_REQUESTS.add(26);
        S_JSON_REQUESTS.add(80);
        S_JSON_REQUESTS.add(27);
        S_JSON_REQUESTS.add(28);
        S_JSON_REQUESTS.add(29);
        S_JSON_REQUESTS.add(30);
        S_JSON_REQUESTS.add(31);
        S_JSON_REQUESTS.add(32);
        S_JSON_REQUESTS.add(34);
        S_JSON_REQUESTS.add(35);
        S_JSON_REQUESTS.add(36);
        S_JSON_REQUESTS.add(37);
        S_JSON_REQUESTS.add(38);
        S_JSON_REQUESTS.add(40);
        S_JSON_REQUESTS.add(41);
        S_JSON_REQUESTS.add(42);
        S_JSON_REQUESTS.add(43);
        S_JSON_REQUESTS.add(44);
        S_JSON_REQUESTS.add(45);
        S_JSON_REQUESTS.add(46);
        S_JSON_REQUESTS.add(47);
        S_JSON_REQUESTS.add(48);
        S_JSON_REQUESTS.add(49);
        S_JSON_REQUESTS.add(50);
        S_JSON_REQUESTS.add(51);
        S_JSON_REQUESTS.add(52);
        S_JSON_REQUESTS.add(53);
        S_JSON_REQUESTS.add(54);
        S_JSON_REQUESTS.add(55);
        S_JSON_REQUESTS.add(56);
        S_JSON_REQUESTS.add(57);
        S_JSON_REQUESTS.add(58);
        S_JSON_REQUESTS.add(59);
        S_JSON_REQUESTS.add(60);
        S_JSON_REQUESTS.add(61);
        S_JSON_REQUESTS.add(62);
        S_JSON_REQUESTS.add(63);
        S_JSON_REQUESTS.add(64);
        S_JSON_REQUESTS.add(65);
        S_JSON_REQUESTS.add(66);
        S_JSON_REQUESTS.add(67);
        S_JSON_REQUESTS.add(68);
        S_JSON_REQUESTS.add(69);
        S_JSON_REQUESTS.add(70);
        S_JSON_REQUESTS.add(71);
        S_JSON_REQUESTS.add(72);
        S_JSON_REQUESTS.add(73);
        S_JSON_REQUESTS.add(74);
        S_JSON_REQUESTS.add(75);
        S_JSON_REQUESTS.add(76);
        S_JSON_REQUESTS.add(77);
        S_JSON_REQUESTS.add(78);
        S_JSON_REQUESTS.add(79);
        S_JSON_REQUESTS.add(83);
        S_JSON_REQUESTS.add(88);
        S_JSON_REQUESTS.add(89);
        S_JSON_REQUESTS.add(90);
        S_JSON_REQUESTS.add(92);
        S_JSON_REQUESTS.add(93);
        S_JSON_REQUESTS.add(94);
        S_JSON_REQUESTS.add(95);
        S_JSON_REQUESTS.add(99);
        S_JSON_REQUESTS.add(100);
        S_JSON_REQUESTS.add(101);
        S_JSON_REQUESTS.add(102);
        S_JSON_REQUESTS.add(103);
        S_JSON_REQUESTS.add(104);
        S_JSON_REQUESTS.add(105);
        S_JSON_REQUESTS.add(106);
        S_JSON_REQUESTS.add(107);
        S_JSON_REQUESTS.add(108);
        S_JSON_REQUESTS.add(109);
        S_JSON_REQUESTS.add(110);
        S_JSON_REQUESTS.add(111);
        S_JSON_REQUESTS.add(112);
        S_JSON_REQUESTS.add(113);

        // actions whose responses are not cached
        API_NO_CACHE_MAP.add(97);
        API_NO_CACHE_MAP.add(96);
        API_NO_CACHE_MAP.add(84);
        API_NO_CACHE_MAP.add(87);
        API_NO_CACHE_MAP.add(85);
        API_NO_CACHE_MAP.add(81);
        API_NO_CACHE_MAP.add(0);
        API_NO_CACHE_MAP.add(1);
        API_NO_CACHE_MAP.add(2);
        API_NO_CACHE_MAP.add(3);
        API_NO_CACHE_MAP.add(4);
        API_NO_CACHE_MAP.add(5);
        API_NO_CACHE_MAP.add(6);
        API_NO_CACHE_MAP.add(7);
        API_NO_CACHE_MAP.add(8);
        API_NO_CACHE_MAP.add(98);
        API_NO_CACHE_MAP.add(9);
        API_NO_CACHE_MAP.add(10);
        API_NO_CACHE_MAP.add(11);
        API_NO_CACHE_MAP.add(12);
        API_NO_CACHE_MAP.add(13);
        API_NO_CACHE_MAP.add(14);
        API_NO_CACHE_MAP.add(15);
        API_NO_CACHE_MAP.add(17);
        API_NO_CACHE_MAP.add(18);
        API_NO_CACHE_MAP.add(19);
        API_NO_CACHE_MAP.add(20);
        API_NO_CACHE_MAP.add(21);
        API_NO_CACHE_MAP.add(22);
        API_NO_CACHE_MAP.add(23);
        API_NO_CACHE_MAP.add(24);
        API_NO_CACHE_MAP.add(25);
        API_NO_CACHE_MAP.add(26);
        API_NO_CACHE_MAP.add(80);
        API_NO_CACHE_MAP.add(27);
        API_NO_CACHE_MAP.add(28);
        API_NO_CACHE_MAP.add(29);
        API_NO_CACHE_MAP.add(30);
        API_NO_CACHE_MAP.add(31);
        API_NO_CACHE_MAP.add(32);
        API_NO_CACHE_MAP.add(33);
        API_NO_CACHE_MAP.add(34);
        API_NO_CACHE_MAP.add(35);
        API_NO_CACHE_MAP.add(36);
        API_NO_CACHE_MAP.add(37);
        API_NO_CACHE_MAP.add(38);
        API_NO_CACHE_MAP.add(39);
        API_NO_CACHE_MAP.add(40);
        API_NO_CACHE_MAP.add(41);
        API_NO_CACHE_MAP.add(42);
        API_NO_CACHE_MAP.add(43);
        API_NO_CACHE_MAP.add(44);
        API_NO_CACHE_MAP.add(45);
        API_NO_CACHE_MAP.add(46);
        API_NO_CACHE_MAP.add(47);
        API_NO_CACHE_MAP.add(48);
        API_NO_CACHE_MAP.add(49);
        API_NO_CACHE_MAP.add(50);
        API_NO_CACHE_MAP.add(51);
        API_NO_CACHE_MAP.add(52);
        API_NO_CACHE_MAP.add(53);
        API_NO_CACHE_MAP.add(54);
        API_NO_CACHE_MAP.add(55);
        API_NO_CACHE_MAP.add(56);
        API_NO_CACHE_MAP.add(57);
        API_NO_CACHE_MAP.add(58);
        API_NO_CACHE_MAP.add(59);
        API_NO_CACHE_MAP.add(60);
        API_NO_CACHE_MAP.add(61);
        API_NO_CACHE_MAP.add(62);
        API_NO_CACHE_MAP.add(63);
        API_NO_CACHE_MAP.add(64);
        API_NO_CACHE_MAP.add(65);
        API_NO_CACHE_MAP.add(66);
        API_NO_CACHE_MAP.add(67);
        API_NO_CACHE_MAP.add(68);
        API_NO_CACHE_MAP.add(69);
        API_NO_CACHE_MAP.add(70);
        API_NO_CACHE_MAP.add(71);
        API_NO_CACHE_MAP.add(72);
        API_NO_CACHE_MAP.add(73);
        API_NO_CACHE_MAP.add(74);
        API_NO_CACHE_MAP.add(75);
        API_NO_CACHE_MAP.add(76);
        API_NO_CACHE_MAP.add(77);
        API_NO_CACHE_MAP.add(78);
        API_NO_CACHE_MAP.add(79);
        API_NO_CACHE_MAP.add(83);
        API_NO_CACHE_MAP.add(88);
        API_NO_CACHE_MAP.add(89);
        API_NO_CACHE_MAP.add(92);
        API_NO_CACHE_MAP.add(93);
        API_NO_CACHE_MAP.add(94);
        API_NO_CACHE_MAP.add(95);
        API_NO_CACHE_MAP.add(99);
        API_NO_CACHE_MAP.add(100);
        API_NO_CACHE_MAP.add(101);
        API_NO_CACHE_MAP.add(102);
        API_NO_CACHE_MAP.add(103);
        API_NO_CACHE_MAP.add(104);
        API_NO_CACHE_MAP.add(105);
        API_NO_CACHE_MAP.add(106);
        API_NO_CACHE_MAP.add(107);
        API_NO_CACHE_MAP.add(108);
        API_NO_CACHE_MAP.add(109);
        API_NO_CACHE_MAP.add(110);
        API_NO_CACHE_MAP.add(111);
        API_NO_CACHE_MAP.add(112);
        API_NO_CACHE_MAP.add(113);
    }

    /**
     * Even indexes hold the text to find and odd indexes its replacement. The length must stay
     * even, because wrapText reads REPLACE[i + 1].
     */
    private static final String[] REPLACE = new String[] {
        // these sequences are in this order, so & should always be first
            "&", "&amp;",
            "\"", "&quot;",
            "'", "&apos;",
            "<", "&lt;",
            ">", "&gt;"
    };

    public static HttpUriRequest getRequest(String url, int action,
                                            HttpEntity requestEntity, Session session) throws IOException {
        HttpPost post = null;
        // Only actions in S_JSON_REQUESTS get a request; any other action falls through and the
        // method returns null, so callers must handle a null request.
        if (S_JSON_REQUESTS.contains(action)) {

            post = new HttpPost(url);
            // setHeader replaces any header of the same name, while the addHeader calls below
            // append.
            post.setHeader("User-Agent", session.getJavaApiUserAgent());
            post.setHeader("Category",session.getJavaApiUserAgent1());
            // Accept-Encoding asks the server for gzip replies; Content-Type still describes the
            // JSON text, and this body goes through AndroidHttpClient.getCompressedEntity.
            post.addHeader("Accept-Encoding", "gzip");
            post.addHeader("Content-Type",
                    "application/json;charset=utf-8");


            // requestEntity must be non-null here, and its content stream is read at this point,
            // so a one-shot entity cannot be reused for a second request.
            post.setEntity(AndroidHttpClient
                    .getCompressedEntity(requestEntity.getContent()));
        }

        return post;
    }

    public static HttpEntity getRequestEntity(int action, Object post)
            throws UnsupportedEncodingException {
        // S_XML_REQUESTS is checked first, so an action listed in both sets gets an XML body. An
        // action in neither set gives null.
        if (S_XML_REQUESTS.contains(action)) {
            return getXmlRequest(post);
        } else if (S_JSON_REQUESTS.contains(action)) {
            return getJsonRequest(action,post);
        }

        return null;
    }

    private static StringEntity getXmlRequest(Object post)
            throws UnsupportedEncodingException {
        String result = generateXmlRequestBody(post);

        Utils.D("generate XML request body is : " + result);

        return new StringEntity(result, "UTF-8");
    }

    private static StringEntity getJsonRequest(int action, Object post)
            throws UnsupportedEncodingException {
        String result="";
        result = generateJsonRequestBody(post);

        Utils.D("generate JSON request body is : " + result);

        return new StringEntity(result, "UTF-8");
    }

    private static String generateXmlRequestBody(Object post) {

        String result = "";
        if (post == null) {
            // A null post, or one that is not a HashMap, gives the same fixed version="2" element
            // with no attributes.
            result = "<request version=\"2\"></request>";
        } else {
            if (post instanceof HashMap<?, ?>) {
                HashMap<String, Object> params = (HashMap<String, Object>) post;
                StringBuilder buf = new StringBuilder();
                buf.append("<request version=\"2\"");
                // The "local_version" key is removed from the caller's own map, so a second call
                // with the same map no longer emits that attribute.
                if (params.containsKey("local_version")) {
                    buf.append(" local_version=\"" + params.get("local_version") + "\" ");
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

    private static String generateJsonRequestBody(Object post) {
        String result = "";

        // A null post gives an empty string body, not the JSON literal "null".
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
        if (!TextUtils.isEmpty(input)) {
            // Pairs are applied in array order, each over the output of the one before. For "a<b",
            // replacing "<" first gives "a&lt;b". A later "&" pass would then turn that into
            // "a&amp;lt;b".
            for (int i = 0; i < REPLACE.length; i += 2) {
                input = input.replace(REPLACE[i], REPLACE[i + 1]);
            }
        } else {
            input = "";
        }
        return input;
    }

}
