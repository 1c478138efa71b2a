// Stand-in for the two servers the app talks to, which can't be had here: the society lookup
// service (WebApi.API_BASE_COMPANY, plain http) and a society's own API ("https://www." + APIPath).
// Plain JDK HttpServer and HttpsServer on loopback, with its own seed data kept in memory.
// Run: java -cp <gson jar> -Djavax.net.ssl.keyStore=target/fincap.p12 -Djavax.net.ssl.keyStorePassword=changeit
//      stubs/FinCapServer.java [lookup port, 80] [API port, 8443]
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

/**
 * Serves both ports through one handler: handle merges the URL query and the form-encoded body
 * into one parameter map, with body keys replacing query keys of the same name. It then holds a
 * class-wide lock while it routes by path to society lookup, login or password change, the mobile
 * queries chosen by the type parameter, or receipt booking. Each result goes back as Gson JSON,
 * and unknown paths get a 404. At startup, seed fills the in-memory societies, advisors, accounts
 * and receipts. The collect method keeps each account's balance, its ledger and the shared receipt
 * counter in step.
 */
public class FinCapServer {
    static final Gson GSON = new Gson();
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final String DDS = "2", RD = "3", LOAN = "4";

    static final Map<String, Map<String, String>> societies = new HashMap<>();
    static final Map<String, Map<String, String>> advisors = new LinkedHashMap<>();
    static final List<Account> accounts = new ArrayList<>();
    static final List<Receipt> receipts = new ArrayList<>();
    static int nextReceiptNo = 1001;

    static class Account {
        String advisorId, type;
        BigDecimal balance;
        Map<String, String> fields = new LinkedHashMap<>();
        List<Map<String, String>> ledger = new ArrayList<>();
    }

    static class Receipt {
        String advisorId, date, rcptNo;
        Account account;
        BigDecimal amount;
    }

    static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String money(BigDecimal value) {
        return value.setScale(2).toPlainString();
    }

    static void society(String shortCode, String name, String mobile, String address, String apiPath) {
        societies.put(shortCode, map("Name", name, "MobileNo", mobile, "CompanyAddress", address, "logo", "", "APIPath", apiPath));
    }

    static void advisor(String id, String userId, String password, String name, String joinDate, String contact, String address) {
        advisors.put(id, map("UserId", userId, "Password", password, "Name", name, "Code", "ADV" + id, "JoinDate", joinDate,
                "ContactNo", contact, "EmailID", userId + "@fincap.test", "Images", "", "Address", address));
    }

    /** Opens an account with its first ledger line: a deposit for DDS and RD, the disbursement for a loan. */
    static Account account(String advisorId, String type, String number, String name, String opened, String periodicity,
                           String rate, String installment, String maturity, String opening) {
        Account account = new Account();
        account.advisorId = advisorId;
        account.type = type;
        account.balance = new BigDecimal(opening);
        String scheme = type.equals(DDS) ? "Daily Deposit" : type.equals(RD) ? "Recurring Deposit" : "Personal Loan";
        account.fields.putAll(map("AccountId", String.valueOf(accounts.size() + 1), "MemberAccountNo", number, "AName", name,
                "SCHEME", scheme, "BranchName", "Main Branch", "OpeningDate", opened, "Periodocity", periodicity,
                "InterestRate", rate, "InstallmentAmt", installment, "MaturityAmt", maturity, "Balance", money(account.balance)));
        account.ledger.add(map("VoucherDate", opened, "Narration", type.equals(LOAN) ? "Loan disbursed" : "Opening deposit",
                "TypeDrCr", type.equals(LOAN) ? "Dr" : "Cr", "Amount", money(account.balance)));
        accounts.add(account);
        return account;
    }

    /** Books a collection: credits the account (a loan's outstanding goes down) and issues the next receipt. */
    static Receipt collect(Account account, BigDecimal amount, String date) {
        account.balance = account.type.equals(LOAN) ? account.balance.subtract(amount) : account.balance.add(amount);
        account.fields.put("Balance", money(account.balance));
        Receipt receipt = new Receipt();
        receipt.advisorId = account.advisorId;
        receipt.account = account;
        receipt.amount = amount;
        receipt.date = date;
        receipt.rcptNo = String.valueOf(nextReceiptNo++);
        account.ledger.add(map("VoucherDate", date, "Narration", "Collection, receipt " + receipt.rcptNo, "TypeDrCr", "Cr",
                "Amount", money(amount)));
        receipts.add(receipt);
        return receipt;
    }

    static void seed(String apiPath) {
        society("GV01", "Green Valley Savings Society", "9800000001", "12 Main Road, Pune", apiPath);
        society("LK02", "Lakeside Credit Society", "9800000002", "4 Lake View, Nashik", apiPath);
        advisor("101", "asha", "asha123", "Asha Rao", "01/06/2020", "9811111101", "7 Hill Street, Pune");
        advisor("102", "vikram", "vikram123", "Vikram Singh", "15/03/2022", "9811111102", "22 Station Road, Nashik");
        String past = LocalDate.now().minusDays(1).format(DATE);
        Account ravi = account("101", DDS, "DDS-1001", "Ravi Kumar", "01/04/2026", "Daily", "6.00", "100", "40000", "1500");
        account("101", DDS, "DDS-1002", "Meena Shah", "10/05/2026", "Daily", "6.00", "50", "20000", "800");
        Account suresh = account("101", RD, "RD-2001", "Suresh Patil", "01/01/2026", "Monthly", "7.25", "1000", "64000", "11000");
        account("101", LOAN, "LN-3001", "Kiran Desai", "01/02/2026", "Monthly", "11.50", "2500", "0", "50000");
        account("102", DDS, "DDS-1003", "Anil Joshi", "20/06/2026", "Daily", "6.00", "100", "40000", "600");
        account("102", RD, "RD-2002", "Priya Nair", "01/03/2026", "Monthly", "7.25", "500", "32000", "4500");
        collect(ravi, new BigDecimal("100"), past);
        collect(suresh, new BigDecimal("1000"), past);
    }

    static Map<String, Object> result(String status, String msg, List<?> rows) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Status", status);
        answer.put("Msg", msg);
        answer.put("Result", rows);
        return answer;
    }

    static List<Map<String, String>> accountsOf(String advisorId, String type, String number, String name) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Account account : accounts) {
            if (account.advisorId.equals(advisorId) && (type == null || account.type.equals(type))
                    && (number == null || account.fields.get("MemberAccountNo").toLowerCase().contains(number.toLowerCase()))
                    && (name == null || account.fields.get("AName").toLowerCase().contains(name.toLowerCase()))) {
                rows.add(account.fields);
            }
        }
        return rows;
    }

    static Account find(String advisorId, String accountId) {
        for (Account account : accounts) {
            if (account.advisorId.equals(advisorId) && account.fields.get("AccountId").equals(accountId)) {
                return account;
            }
        }
        return null;
    }

    /** An advisor's receipts, all or today's, each with the running total of the list as its Balance. */
    static List<Map<String, String>> receiptsOf(String advisorId, boolean todayOnly) {
        String today = LocalDate.now().format(DATE);
        BigDecimal total = BigDecimal.ZERO;
        List<Map<String, String>> rows = new ArrayList<>();
        for (Receipt receipt : receipts) {
            if (receipt.advisorId.equals(advisorId) && (!todayOnly || receipt.date.equals(today))) {
                total = total.add(receipt.amount);
                rows.add(map("RcptNo", receipt.rcptNo, "VoucherDate", receipt.date, "MemberAccountNo",
                        receipt.account.fields.get("MemberAccountNo"), "AName", receipt.account.fields.get("AName"),
                        "Amount", money(receipt.amount), "Balance", money(total)));
            }
        }
        return rows;
    }

    static Object login(Map<String, String> q) {
        for (Map.Entry<String, Map<String, String>> advisor : advisors.entrySet()) {
            if (advisor.getValue().get("UserId").equalsIgnoreCase(q.getOrDefault("UserId", ""))
                    && advisor.getValue().get("Password").equals(q.get("Password"))) {
                return map("STATUS", "1", "Msg", "Login successful", "AdvisorID", advisor.getKey());
            }
        }
        return map("STATUS", "0", "Msg", "Invalid user id or password", "AdvisorID", "0");
    }

    static Object changePassword(Map<String, String> q) {
        Map<String, String> advisor = advisors.get(q.get("UserId"));
        if (advisor == null || q.get("ChangePassword").isEmpty()) {
            return map("Status", "0", "Msg", "Password could not be changed");
        }
        advisor.put("Password", q.get("ChangePassword"));
        return map("Status", "1", "Msg", "Password changed successfully");
    }

    static Object mobile(Map<String, String> q) {
        String advisorId = q.getOrDefault("UserId", "");
        Map<String, String> advisor = advisors.get(advisorId);
        if (advisor == null) {
            return result("0", "Unknown advisor", new ArrayList<>());
        }
        String type = q.getOrDefault("type", "");
        String accountNo = q.get("AccountNo");
        List<Map<String, String>> rows = new ArrayList<>();
        if (type.equals("0") && accountNo != null) {
            rows = accountsOf(advisorId, null, accountNo, null);
        } else if (type.equals("1") && accountNo != null) {
            rows = accountsOf(advisorId, null, null, accountNo);
        } else if (type.equals(LOAN) && accountNo != null) {
            Account account = find(advisorId, accountNo);
            if (account == null) {
                return result("0", "Unknown account", rows);
            }
            rows = account.ledger;
        } else if (type.equals(DDS) || type.equals(RD) || type.equals(LOAN)) {
            rows = accountsOf(advisorId, type, null, null);
        } else if (type.equals("1") || type.equals("5")) {
            rows = receiptsOf(advisorId, type.equals("1"));
        } else if (type.equals("6")) {
            Map<String, String> profile = new LinkedHashMap<>(advisor);
            profile.remove("Password");
            rows.add(profile);
        } else if (type.equals("7")) {
            List<Map<String, String>> todays = receiptsOf(advisorId, true);
            rows.add(map("no_of_dds", String.valueOf(accountsOf(advisorId, DDS, null, null).size()),
                    "no_of_rd", String.valueOf(accountsOf(advisorId, RD, null, null).size()),
                    "no_of_loans", String.valueOf(accountsOf(advisorId, LOAN, null, null).size()),
                    "day_collection", todays.isEmpty() ? money(BigDecimal.ZERO) : todays.get(todays.size() - 1).get("Balance")));
        } else {
            return result("0", "Unknown type", rows);
        }
        return result("1", "", rows);
    }

    static Object receipt(Map<String, String> q) {
        Account account = find(q.getOrDefault("UserId", ""), q.getOrDefault("Accountid", ""));
        if (account == null) {
            return result("0", "Unknown account", new ArrayList<>());
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(q.getOrDefault("Amount", ""));
        } catch (NumberFormatException e) {
            return result("0", "Amount is not a number", new ArrayList<>());
        }
        if (amount.signum() <= 0 || amount.scale() > 2) {
            return result("0", "Amount must be positive, in rupees and paise", new ArrayList<>());
        }
        if (account.type.equals(LOAN) && amount.compareTo(account.balance) > 0) {
            return result("0", "Amount is more than the loan outstanding", new ArrayList<>());
        }
        Receipt receipt = collect(account, amount, LocalDate.now().format(DATE));
        List<Map<String, String>> rows = new ArrayList<>();
        rows.add(map("RcptNo", receipt.rcptNo));
        return result("1", "Receipt issued", rows);
    }

    static Map<String, String> params(String encoded, Map<String, String> into) {
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                into.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8),
                        equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return into;
    }

    static void handle(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> q = params(exchange.getRequestURI().getRawQuery(), new HashMap<>());
        params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
        Object answer;
        synchronized (FinCapServer.class) {
            switch (exchange.getRequestURI().getPath()) {
                case "/api/UserLogin":
                    answer = q.containsKey("ShortCode") ? societies.get(q.get("ShortCode").toUpperCase())
                            : q.containsKey("ChangePassword") ? changePassword(q) : login(q);
                    break;
                case "/api/mobile":
                    answer = mobile(q);
                    break;
                case "/api/AccountReceipt":
                    answer = receipt(q);
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        int lookupPort = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        int apiPort = args.length > 1 ? Integer.parseInt(args[1]) : 8443;
        seed("fincap.test:" + apiPort);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer lookup = HttpServer.create(new InetSocketAddress(loopback, lookupPort), 0);
        HttpsServer api = HttpsServer.create(new InetSocketAddress(loopback, apiPort), 0);
        api.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        lookup.createContext("/api/", FinCapServer::handle);
        api.createContext("/api/", FinCapServer::handle);
        lookup.start();
        api.start();
        System.out.println("Society lookup on http://" + loopback.getHostAddress() + ":" + lookupPort
                + ", society API on https://www.fincap.test:" + apiPort);
    }
}
