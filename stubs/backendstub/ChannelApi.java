package backendstub;

import static backendstub.Backend.failure;
import static backendstub.Backend.success;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Replacement for the backend's channel service (pages, posts, comments, likes, members), not the
 * real service: Backend hands it every request it does not answer itself. The state lives here in
 * memory; users (names, pictures, verified numbers) and pictures come from Store.
 * <pre>
 * GET  /services/channelList?offset&amp;limit[&amp;search]   visible channels, newest first
 * POST /services/channelList {userId (the owner's number), offset, limit}   the user's channels
 * GET  /services/channelDetails?channelId&amp;offset&amp;limit&amp;mobileNo   channel, members, posts
 * GET  /services/postDetails?postId&amp;offset&amp;limit&amp;mobileNo     post, likes, comments
 * GET  /services/commentList?postId&amp;offset&amp;limit&amp;mobileNo     older comments
 * POST /services/createComment {mobileNo, postId, comment}
 * POST /services/likeChannel {mobileNo, postId}        toggles the like
 * POST /services/joinChannel {mobileNo, channelId}     toggles the membership
 * POST /services/deleteChannel {channelId[, mobileNo]}, /services/postDelete {mobileNo, postId}
 * POST /services/createChannel|editChannel {mobileNo[, channelId], name, shortDescription,
 *      contactDetails, address, allow_chat, allow_comment, show_channel[, file picFile]}
 * POST /services/createPost|editPost {mobileNo, channelId|postId, name, shortDescription[, file picFile]}
 * </pre>
 * Lists come newest first, paged by offset/limit, with "remainingcount" = what is left after the page.
 */
public final class ChannelApi {

    private static final class Channel {
        int id;
        String owner, name, shortDescription, contactDetails, address, image;
        String allowChat = "yes", allowComment = "yes", showChannel = "yes";
        final Set<String> members = new LinkedHashSet<>();
    }

    private static final class Post {
        int id;
        Channel channel;
        String name, shortDescription, image;
        long created;
        final Set<String> likes = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    private static final class Comment {
        int id;
        String mobile, text;
        long created;
    }

    private static final Map<Integer, Channel> channels = new LinkedHashMap<>();
    private static final Map<Integer, Post> posts = new LinkedHashMap<>();
    private static int nextId;
    private static String defaultImage;

    private ChannelApi() {
    }

    static synchronized void reset() {
        channels.clear();
        posts.clear();
        nextId = 0;
        defaultImage = null;
    }

    /** The JSON answer for a channel path, or null when the path is not one of them. */
    public static synchronized String handle(String path, String method, Map<String, String> params,
                                             Map<String, byte[]> files) {
        String name = path.startsWith("/services/") ? path.substring("/services/".length()) : "";
        JsonObject reply;
        switch (name) {
            case "channelList":
                reply = "POST".equalsIgnoreCase(method) ? myChannels(params) : channelList(params);
                break;
            case "channelDetails":
                reply = channelDetails(params);
                break;
            case "postDetails":
                reply = postDetails(params);
                break;
            case "commentList":
                reply = commentList(params);
                break;
            case "createComment":
                reply = createComment(params);
                break;
            case "likeChannel":
                reply = like(params);
                break;
            case "joinChannel":
                reply = join(params);
                break;
            case "deleteChannel":
                reply = deleteChannel(params);
                break;
            case "postDelete":
                reply = deletePost(params);
                break;
            case "createChannel":
            case "editChannel":
                reply = saveChannel(params, files, name.equals("createChannel"));
                break;
            case "createPost":
            case "editPost":
                reply = savePost(params, files, name.equals("createPost"));
                break;
            default:
                return null;
        }
        return reply.toString();
    }

    private static JsonObject channelList(Map<String, String> p) {
        String search = p.get("search");
        List<Channel> found = new ArrayList<>();
        for (Channel c : channels.values()) {
            if ("no".equalsIgnoreCase(c.showChannel)) {
                continue;
            }
            if (search != null && !c.name.toLowerCase(Locale.ROOT).contains(search.trim().toLowerCase(Locale.ROOT))) {
                continue;
            }
            found.add(0, c);
        }
        return channelPage(found, p);
    }

    private static JsonObject myChannels(Map<String, String> p) {
        List<Channel> found = new ArrayList<>();
        for (Channel c : channels.values()) {
            if (c.owner.equals(p.get("userId"))) {
                found.add(0, c);
            }
        }
        return channelPage(found, p);
    }

    private static JsonObject channelPage(List<Channel> found, Map<String, String> p) {
        if (found.isEmpty()) {
            return failure("No channel found");
        }
        int offset = number(p.get("offset"), 0), limit = number(p.get("limit"), 20);
        JsonArray list = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            Channel c = found.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(c.id));
            o.addProperty("name", c.name);
            o.addProperty("image", c.image);
            list.add(o);
        }
        int remaining = Math.max(0, found.size() - offset - limit);
        JsonObject response = new JsonObject();
        response.add("channelList", list);
        response.addProperty("remainingcount", remaining);
        JsonObject reply = success("", response);
        reply.addProperty("remainingcount", remaining);
        return reply;
    }

    private static JsonObject channelDetails(Map<String, String> p) {
        Channel c = channels.get(number(p.get("channelId"), -1));
        if (c == null) {
            return failure("Channel not found");
        }
        String viewer = p.get("mobileNo");
        List<Post> list = new ArrayList<>();
        for (Post post : posts.values()) {
            if (post.channel == c) {
                list.add(0, post);
            }
        }
        int offset = number(p.get("offset"), 0), limit = number(p.get("limit"), 10);
        JsonArray postList = new JsonArray();
        for (int i = offset; i < list.size() && i < offset + limit; i++) {
            Post post = list.get(i);
            JsonObject o = postJson(post);
            o.addProperty("likeCount", String.valueOf(post.likes.size()));
            o.addProperty("isLike", yesNo(post.likes.contains(viewer)));
            postList.add(o);
        }
        JsonObject response = new JsonObject();
        response.add("channelDetails", channelJson(c));
        response.addProperty("totalSubscribe", String.valueOf(c.members.size()));
        response.addProperty("isJoin", yesNo(c.members.contains(viewer)));
        response.add("postList", postList);
        JsonObject reply = success("", response);
        reply.addProperty("remainingcount", Math.max(0, list.size() - offset - limit));
        return reply;
    }

    private static JsonObject postDetails(Map<String, String> p) {
        Post post = posts.get(number(p.get("postId"), -1));
        if (post == null) {
            return failure("Post not found");
        }
        String viewer = p.get("mobileNo");
        JsonObject detail = postJson(post);
        detail.addProperty("mobileNo", post.channel.owner);
        JsonObject reply = commentPage(post, p);
        JsonObject response = reply.getAsJsonObject("response");
        response.add("postDetail", detail);
        response.addProperty("isLike", yesNo(post.likes.contains(viewer)));
        response.addProperty("likeCount", String.valueOf(post.likes.size()));
        response.addProperty("isJoin", yesNo(post.channel.members.contains(viewer)));
        response.addProperty("show_channel", post.channel.showChannel);
        response.addProperty("allow_comment", post.channel.allowComment);
        response.addProperty("allow_chat", post.channel.allowChat);
        return reply;
    }

    private static JsonObject commentList(Map<String, String> p) {
        Post post = posts.get(number(p.get("postId"), -1));
        return post == null ? failure("Post not found") : commentPage(post, p);
    }

    private static JsonObject commentPage(Post post, Map<String, String> p) {
        int offset = number(p.get("offset"), 0), limit = number(p.get("limit"), 10);
        JsonArray list = new JsonArray();
        int size = post.comments.size();
        for (int i = offset; i < size && i < offset + limit; i++) {
            list.add(commentJson(post.comments.get(size - 1 - i)));
        }
        JsonObject response = new JsonObject();
        response.add("commentList", list);
        JsonObject reply = success("", response);
        reply.addProperty("remainingcount", Math.max(0, size - offset - limit));
        return reply;
    }

    private static JsonObject createComment(Map<String, String> p) {
        Post post = posts.get(number(p.get("postId"), -1));
        String mobile = p.get("mobileNo");
        String text = p.get("comment") == null ? "" : p.get("comment").trim();
        if (post == null) {
            return failure("Post not found");
        }
        if (!Store.isVerified(mobile)) {
            return failure("This number is not verified");
        }
        boolean owner = post.channel.owner.equals(mobile);
        if (!owner && !post.channel.members.contains(mobile)) {
            return failure("Join the channel to comment on its posts.");
        }
        if (!owner && "no".equalsIgnoreCase(post.channel.allowComment)) {
            return failure("Comments are closed on this channel.");
        }
        if (text.isEmpty()) {
            return failure("Please write a comment.");
        }
        Comment comment = new Comment();
        comment.id = ++nextId;
        comment.mobile = mobile;
        comment.text = text;
        comment.created = System.currentTimeMillis();
        post.comments.add(comment);
        JsonObject response = new JsonObject();
        response.add("commentList", commentJson(comment));
        return success("Comment added", response);
    }

    private static JsonObject like(Map<String, String> p) {
        Post post = posts.get(number(p.get("postId"), -1));
        String mobile = p.get("mobileNo");
        if (post == null) {
            return failure("Post not found");
        }
        if (!Store.isVerified(mobile)
                || (!post.channel.owner.equals(mobile) && !post.channel.members.contains(mobile))) {
            return failure("Join the channel to like its posts.");
        }
        boolean liked = post.likes.add(mobile);
        if (!liked) {
            post.likes.remove(mobile);
        }
        JsonObject response = new JsonObject();
        response.addProperty("isLike", yesNo(liked));
        response.addProperty("likeCount", String.valueOf(post.likes.size()));
        return success(liked ? "You liked this post" : "You unliked this post", response);
    }

    private static JsonObject join(Map<String, String> p) {
        Channel c = channels.get(number(p.get("channelId"), -1));
        String mobile = p.get("mobileNo");
        if (c == null) {
            return failure("Channel not found");
        }
        if (!Store.isVerified(mobile)) {
            return failure("This number is not verified");
        }
        if (c.owner.equals(mobile)) {
            return failure("You can't join yourself created channel.");
        }
        boolean joined = c.members.add(mobile);
        if (!joined) {
            c.members.remove(mobile);
        }
        JsonObject response = new JsonObject();
        response.addProperty("isJoin", yesNo(joined));
        response.addProperty("totalSubscribe", String.valueOf(c.members.size()));
        return success(joined ? "You have successfully joined" : "You have successfully unjoin", response);
    }

    private static JsonObject deleteChannel(Map<String, String> p) {
        Channel c = channels.get(number(p.get("channelId"), -1));
        if (c == null) {
            return failure("Channel not found");
        }
        if (p.containsKey("mobileNo") && !c.owner.equals(p.get("mobileNo"))) {
            return failure("Only the channel's owner can delete it.");
        }
        channels.remove(c.id);
        posts.values().removeIf(post -> post.channel == c);
        return success("Channel deleted", new JsonObject());
    }

    private static JsonObject deletePost(Map<String, String> p) {
        Post post = posts.get(number(p.get("postId"), -1));
        if (post == null) {
            return failure("Post not found");
        }
        if (!post.channel.owner.equals(p.get("mobileNo"))) {
            return failure("Only the channel's owner can delete its posts.");
        }
        posts.remove(post.id);
        return success("Post deleted", new JsonObject());
    }

    private static JsonObject saveChannel(Map<String, String> p, Map<String, byte[]> files, boolean create) {
        String mobile = p.get("mobileNo");
        if (!Store.isVerified(mobile)) {
            return failure("This number is not verified");
        }
        Channel c = create ? new Channel() : channels.get(number(p.get("channelId"), -1));
        if (c == null) {
            return failure("Channel not found");
        }
        if (!create && !c.owner.equals(mobile)) {
            return failure("Only the channel's owner can edit it.");
        }
        String name = p.get("name") == null ? "" : p.get("name").trim();
        if (name.isEmpty()) {
            return failure("Please enter the channel's name.");
        }
        c.name = name;
        c.shortDescription = text(p.get("shortDescription"), c.shortDescription);
        c.contactDetails = text(p.get("contactDetails"), c.contactDetails);
        c.address = text(p.get("address"), c.address);
        c.allowChat = text(p.get("allow_chat"), c.allowChat);
        c.allowComment = text(p.get("allow_comment"), c.allowComment);
        c.showChannel = text(p.get("show_channel"), c.showChannel);
        c.image = picture(files, c.image);
        if (create) {
            c.id = ++nextId;
            c.owner = mobile;
            channels.put(c.id, c);
        }
        JsonObject response = new JsonObject();
        response.add("channelDetails", channelJson(c));
        return success(create ? "Channel created" : "Channel updated", response);
    }

    private static JsonObject savePost(Map<String, String> p, Map<String, byte[]> files, boolean create) {
        String mobile = p.get("mobileNo");
        Post post;
        if (create) {
            post = new Post();
            post.channel = channels.get(number(p.get("channelId"), -1));
            if (post.channel == null) {
                return failure("Channel not found");
            }
        } else {
            post = posts.get(number(p.get("postId"), -1));
            if (post == null) {
                return failure("Post not found");
            }
        }
        if (!post.channel.owner.equals(mobile)) {
            return failure("Only the channel's owner can write its posts.");
        }
        String name = p.get("name") == null ? "" : p.get("name").trim();
        if (name.isEmpty()) {
            return failure("Please enter the post's title.");
        }
        post.name = name;
        post.shortDescription = text(p.get("shortDescription"), post.shortDescription);
        post.image = picture(files, post.image);
        if (create) {
            post.id = ++nextId;
            post.created = System.currentTimeMillis();
            posts.put(post.id, post);
        }
        JsonObject response = new JsonObject();
        response.add("postDetail", postJson(post));
        return success(create ? "Post created" : "Post updated", response);
    }

    private static JsonObject channelJson(Channel c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(c.id));
        o.addProperty("name", c.name);
        o.addProperty("shortDescription", c.shortDescription);
        o.addProperty("contactDetails", c.contactDetails);
        o.addProperty("allow_chat", c.allowChat);
        o.addProperty("allow_comment", c.allowComment);
        o.addProperty("show_channel", c.showChannel);
        o.addProperty("image", c.image);
        o.addProperty("mobileNo", c.owner);
        o.addProperty("address", c.address);
        return o;
    }

    private static JsonObject postJson(Post post) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(post.id));
        o.addProperty("name", post.name);
        o.addProperty("shortDescription", post.shortDescription);
        o.addProperty("postDate", date(post.created));
        o.addProperty("image", post.image);
        return o;
    }

    private static JsonObject commentJson(Comment comment) {
        Store.User user = Store.user(comment.mobile);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(comment.id));
        o.addProperty("name", user == null || user.name.isEmpty() ? comment.mobile : user.name);
        o.addProperty("comment", comment.text);
        o.addProperty("created", date(comment.created));
        o.addProperty("image", user == null || user.picture.isEmpty() ? defaultImage() : user.picture);
        return o;
    }

    /** The uploaded picture (the file part of the request) as a URL, else the old one or a plain default. */
    private static String picture(Map<String, byte[]> files, String old) {
        for (byte[] bytes : files.values()) {
            boolean png = bytes.length > 1 && bytes[1] == 'P';
            return Store.putFile(png ? "picture.png" : "picture.jpg", png ? "image/png" : "image/jpeg", bytes);
        }
        return old != null ? old : defaultImage();
    }

    /** A plain grey picture kept in Store, for channels, posts, users and chat groups that have none. */
    static synchronized String defaultImage() {
        if (defaultImage == null
                || Store.file(defaultImage.substring(Store.FILE_BASE_URL.length())) == null) {
            defaultImage = Store.putFile("default.png", "image/png", Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR42mM4gQMwDC0JAJwulgEYko6kAAAAAElFTkSuQmCC"));
        }
        return defaultImage;
    }

    private static String text(String value, String old) {
        return value != null ? value.trim() : (old != null ? old : "");
    }

    private static String yesNo(boolean b) {
        return b ? "yes" : "no";
    }

    private static String date(long millis) {
        return new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.ENGLISH).format(new Date(millis));
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }
}
