package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.State.Contract;
import stubserver.State.User;
import stubserver.StubServer.Fail;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static stubserver.Api.m;

/**
 * Stands in for the backend's satisfaction survey of a store order: the data file's "surveys" section holds
 * one questionnaire per distribution scene (1 the paid order waiting for its car, 3 after rating the trip), each
 * question with an agree (optionType 1) and a not-agree (2) option. A user's order gets one task per scene, made at
 * its first user/getSatisfactionQuestion: the answer names the questions still open (totalNum all of them); an order
 * not his, a scene with no questionnaire, a task ended (user/terminateSatisfactionQuestion) or fully answered answers
 * no data. user/submitSatisfactionQuestion records one answer per question; the last one credits the task's reward
 * points to the user.
 */
final class Survey {
    private final State st;
    private final JsonArray surveys;
    private final AtomicInteger seq = new AtomicInteger(5001);
    /** Tasks by taskId, and by user phone + scene + order. */
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final Map<String, Task> byItem = new ConcurrentHashMap<>();

    private static final class Task {
        final int id;
        final User user;
        final JsonObject survey;
        /** Answered questions: sequenceNum → option id. */
        final Map<Long, Long> answers = new LinkedHashMap<>();
        boolean ended;

        Task(int id, User user, JsonObject survey) {
            this.id = id;
            this.user = user;
            this.survey = survey;
        }

        JsonArray questions() {
            return survey.getAsJsonArray("questions");
        }

        boolean done() {
            return ended || answers.size() >= questions().size();
        }
    }

    Survey(State st) {
        this.st = st;
        this.surveys = st.catalog.section("surveys");
    }

    void register(Api api) {
        api.on(r -> question(r.need(), r.req("itemNo"), r.i("itemType", 1), r.i("distributionScene", 0)),
                "user/getSatisfactionQuestion");
        api.on(r -> {
            Task t = task(r.need(), r.i("taskId", 0));
            long sequenceNum = r.l("sequenceNum", 0);
            long optionId = r.l("optionId", 0);
            if (sequenceNum < 1 || sequenceNum > t.questions().size()) {
                throw new Fail(-1, "问题不存在");
            }
            if (t.answers.containsKey(sequenceNum)) {
                throw new Fail(-1, "该问题已回答");
            }
            if (optionId != optionId(t.survey, sequenceNum, 1) && optionId != optionId(t.survey, sequenceNum, 2)) {
                throw new Fail(-1, "请选择选项");
            }
            t.answers.put(sequenceNum, optionId);
            if (t.done()) {
                int points = t.survey.get("rewardPoints").getAsInt();
                t.user.vipPoints += points;
                StubServer.log("survey " + t.id + " of " + t.user.phone + " answered: " + points + " points");
            }
            return null;
        }, "user/submitSatisfactionQuestion");
        api.on(r -> {
            Task t = task(r.need(), r.i("taskId", 0));
            t.ended = true;
            return null;
        }, "user/terminateSatisfactionQuestion");
    }

    private Task task(User u, int id) {
        Task t = tasks.get(id);
        if (t == null || t.user != u) {
            throw new Fail(-1, "问卷不存在");
        }
        if (t.done()) {
            throw new Fail(-1, "问卷已结束");
        }
        return t;
    }

    /** The survey of the scene, or null. */
    private JsonObject survey(int scene) {
        for (JsonElement e : surveys) {
            if (e.getAsJsonObject().get("scene").getAsInt() == scene) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private long optionId(JsonObject survey, long sequenceNum, int type) {
        return survey.get("scene").getAsLong() * 1000 + sequenceNum * 10 + type;
    }

    private Object question(User u, String itemNo, int itemType, int scene) {
        if (itemType != 1) { // another item (2: a violation) has no questionnaire here; its page reads the count
            return m("totalNum", 0, "questions", new ArrayList<>());
        }
        Contract c = st.contracts.get(itemNo);
        JsonObject survey = survey(scene);
        if (itemType != 1 || c == null || !u.phone.equals(c.phone) || survey == null) {
            return null;
        }
        Task t = byItem.computeIfAbsent(u.phone + "/" + scene + "/" + itemNo, k -> {
            Task n = new Task(seq.getAndIncrement(), u, survey);
            tasks.put(n.id, n);
            return n;
        });
        if (t.done()) {
            return null;
        }
        List<Object> open = new ArrayList<>();
        JsonArray qs = t.questions();
        for (int i = 0; i < qs.size(); i++) {
            long n = i + 1;
            if (t.answers.containsKey(n)) {
                continue;
            }
            JsonObject q = qs.get(i).getAsJsonObject();
            List<Object> options = new ArrayList<>();
            options.add(m("id", optionId(survey, n, 1), "optionType", 1, "optionContent", q.get("agree").getAsString()));
            options.add(m("id", optionId(survey, n, 2), "optionType", 2, "optionContent", q.get("notAgree").getAsString()));
            open.add(m("sequenceNum", n, "questionContent", q.get("questionContent").getAsString(), "options", options));
        }
        return m("taskId", t.id, "title", survey.get("title").getAsString(), "questions", open, "totalNum", qs.size(),
                "rewardPoints", survey.get("rewardPoints").getAsInt());
    }
}
