/*
 * Backend stand-in: the invite page (income, rules, invite links, the users invited, by gender, search and page),
 * binding an email, binding an invitee by email and phone, and mailing the income records of a date range.
 */
package backend;

import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class InviteApi {
    static final int PAGE_SIZE = 10;

    /** Income, the mails sent, and the invite rules. */
    public static final class State {
        public final List<Income> incomes = new ArrayList<>();
        /** The texts mailed to each address. */
        public final Map<String, List<String>> mails = new HashMap<>();
        public String rule = "每邀请一位好友注册，好友充值时您可获得相应比例的收益。";

        void mail(String to, String text) {
            mails.computeIfAbsent(to, k -> new ArrayList<>()).add(text);
        }
    }

    /** Money a user earned on a day ("yyyy-MM-dd"). */
    public static final class Income {
        public final int userId;
        public final double amount;
        public final String day;

        public Income(int userId, double amount, String day) {
            this.userId = userId;
            this.amount = amount;
            this.day = day;
        }
    }

    private InviteApi() {
    }

    static void register(Backend backend) {
        State state = backend.store.invites;
        List<User> users = backend.store.users;
        backend.onUser(BaseNetWorkAllApi.APP_INVITE_INFO, (r, user) -> {
            double today = 0;
            double total = 0;
            for (Income income : state.incomes) {
                if (income.userId == user.id) {
                    total += income.amount;
                    today += income.day.equals(LocalDate.now().toString()) ? income.amount : 0;
                }
            }
            String search = r.param("search");
            List<User> invitees = new ArrayList<>();
            for (User u : users) {
                if (u.inviterId == user.id && u.sex == r.intParam("gender", 1)
                        && (search.isEmpty() || u.nick.contains(search) || u.usercode.equals(search))) {
                    invitees.add(u);
                }
            }
            int from = Math.min(Math.max(r.intParam("page", 1) - 1, 0) * PAGE_SIZE, invitees.size());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("todayIncome", String.format("%.2f", today));
            data.put("totalIncome", String.format("%.2f", total));
            data.put("ruleTxt", state.rule);
            data.put("bindAuth", user.bindAuth);
            data.put("fromsAuth", user.fromsAuth);
            data.put("email", user.email);
            data.put("inviteUrlNv", BaseNetWorkAllApi.HTML_SHARE + "?inviteCode=" + user.code + "&sex=2");
            data.put("inviteUrlNan", BaseNetWorkAllApi.HTML_SHARE + "?inviteCode=" + user.code + "&sex=1");
            data.put("list", invitees.subList(from, Math.min(from + PAGE_SIZE, invitees.size())));
            return Backend.ok(data);
        });
        backend.onUser(BaseNetWorkAllApi.APP_BIND_EMAIL, (r, user) -> {
            String email = r.param("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Backend.fail(1, "邮箱格式不正确");
            }
            for (User u : users) {
                if (u != user && email.equals(u.email)) {
                    return Backend.fail(1, "该邮箱已被绑定");
                }
            }
            user.email = email;
            state.mail(email, "您的账号" + user.usercode + "已绑定此邮箱");
            return Backend.fail(0, "邮箱绑定成功");
        });
        backend.onUser(BaseNetWorkAllApi.APP_BIND_EMAIL_PHONE, (r, user) -> {
            if (user.bindAuth != 1) {
                return Backend.fail(1, "暂无权限");
            }
            for (User u : users) {
                if (u != user && r.param("email").equals(u.email) && u.loginname.endsWith(r.param("phone"))) {
                    u.inviterId = user.id;
                    return Backend.fail(0, "绑定成功");
                }
            }
            return Backend.fail(1, "未找到该用户");
        });
        backend.onUser(BaseNetWorkAllApi.APP_INCOME_RECORD, (r, user) -> {
            if (user.fromsAuth != 1) {
                return Backend.fail(1, "暂无权限");
            } else if (user.email == null) {
                return Backend.fail(1, "请先绑定邮箱");
            }
            LocalDate start;
            LocalDate end;
            try {
                start = LocalDate.parse(r.param("startTime"));
                end = LocalDate.parse(r.param("endTime"));
            } catch (DateTimeParseException e) {
                return Backend.fail(1, "日期格式不正确");
            }
            if (start.isAfter(end)) {
                return Backend.fail(1, "开始时间不能晚于结束时间");
            }
            StringBuilder text = new StringBuilder();
            double sum = 0;
            int count = 0;
            for (Income income : state.incomes) {
                LocalDate day = LocalDate.parse(income.day);
                if (income.userId == user.id && !day.isBefore(start) && !day.isAfter(end)) {
                    text.append(income.day).append(' ').append(String.format("%.2f", income.amount)).append('\n');
                    sum += income.amount;
                    count++;
                }
            }
            state.mail(user.email, text.append("合计 ").append(String.format("%.2f", sum)).toString());
            return Backend.fail(0, "已将" + count + "条收益记录发送至" + user.email);
        });
    }
}
