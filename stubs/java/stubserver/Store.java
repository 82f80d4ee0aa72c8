package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In-memory state of the stand-in backend (see StubServer), loaded from the seed file stubs/seed.json.
 * In the seed, dates are written "dayOffset HH:mm" (e.g. "-1 09:30" = yesterday 09:30) and become epoch-ms
 * strings; image paths "/img/..." become URLs on the server itself. JSON keys = the field names below.
 */
public class Store {
    public App app;
    public List<Banner> banners = new ArrayList<>();
    public List<Model> models = new ArrayList<>();
    public List<Task> tasks = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Work> works = new ArrayList<>();
    public List<Msg> messages = new ArrayList<>();
    /** card-number prefix -> bank code (CMB, CCB, ICBC...) */
    public Map<String, String> bins;

    public static class App {
        public String loadingSecond, loadingImgUrl, backgroud;
    }

    public static class Banner {
        public String title, url, type, remark;
    }

    public static class Model {
        public String modelCode, modelName, modelImgUrl;
        public List<Tag> tags = new ArrayList<>();
    }

    public static class Tag {
        public String tagCode, tagName;
    }

    /** A store's task: status 01 open to grab, 02 assigned to assignUser (a userId) */
    public static class Task {
        public String storePieceworkId, modelCode, storeName, storeAddress, date, price, status, assignUser = "", remark = "";
    }

    /** userState 00 not verified / 02 verified; userInfoSts 0101 -> 0102 (id saved) -> 0103 (health saved) */
    public static class User {
        public String userId, phone, userName, general = "", userState = "00", userInfoSts = "0101", device, regId;
        public Map<String, Object> personal, health, contract, bank;
    }

    /** A user's task: status 00 to do, 01 working, 02 finished (awaiting acceptance), 03 accepted */
    public static class Work {
        public String userPieceworkId, userId, storePieceworkId, status, location = "", startLocation = "", endLocation = "",
                startTime = "", endTime = "", reworkCount = "0", abnormal = "00";
        public List<Comment> comments = new ArrayList<>();
    }

    /** The user's comment on finishing (tags are tag codes) with the manager's review, if any */
    public static class Comment {
        public String commentId, description = "";
        public List<String> commentImgList = new ArrayList<>(), commentTagList = new ArrayList<>();
        public Review review;
    }

    public static class Review {
        public String managerName, description, star, replayDate;
        public List<String> commentImgList = new ArrayList<>(), commentTagList = new ArrayList<>();
    }

    /** messageType 01 task notice (remark {"storePieceworkId"}), 02 review notice (remark {"userPieceworkId","commentType"}); messageStatus 01 unread, 02 read */
    public static class Msg {
        public String messageId, userId, messageType, messageTitle, messageContent, messageStatus, createDate, remark;
    }

    static Store load(String seedPath, String baseUrl) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)
                .replace("\"/img/", "\"" + baseUrl + "img/");
        Matcher m = Pattern.compile("\"([+-]?\\d+) (\\d\\d):(\\d\\d)\"").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, Integer.parseInt(m.group(1)));
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(2)));
            c.set(Calendar.MINUTE, Integer.parseInt(m.group(3)));
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            m.appendReplacement(sb, "\"" + c.getTimeInMillis() + "\"");
        }
        m.appendTail(sb);
        return new Gson().fromJson(sb.toString(), Store.class);
    }

    public Model model(String code) {
        for (Model m : models) if (m.modelCode.equals(code)) return m;
        return null;
    }

    public Task task(String id) {
        for (Task t : tasks) if (t.storePieceworkId.equals(id)) return t;
        return null;
    }

    public User user(String id) {
        for (User u : users) if (u.userId.equals(id)) return u;
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    public Work work(String id) {
        for (Work w : works) if (w.userPieceworkId.equals(id)) return w;
        return null;
    }

    /** the user's task made from this store task, null while it is in the pool */
    public Work workOfTask(String storePieceworkId) {
        for (Work w : works) if (w.storePieceworkId.equals(storePieceworkId)) return w;
        return null;
    }

    public String tagName(String code) {
        for (Model m : models) for (Tag t : m.tags) if (t.tagCode.equals(code)) return t.tagName;
        return code;
    }
}
