// Stand-in for the trade server's per-account state (from stubs/data/trade/accounts).
package stub.trade;

import java.net.Socket;

public class TradeAccount {
    public final String brokerID;
    public final String userID;
    public final String password;
    public String settlementDate;
    public String settlementTime;
    public String settlementText;
    /** Empty, "-10:tradePort:commandPort" (login only on that port) or "-20:errorID:message". */
    public final String mark;

    /** The live session: 0 when not logged in. */
    public int sessionID;
    public Socket sessionSocket;

    TradeAccount(String line) {
        String[] f = line.split("\\|", -1);
        brokerID = f[0];
        userID = f[1];
        password = f[2];
        settlementDate = "TODAY".equals(f[3]) ? TradeServer.tradingDay() : f[3];
        settlementTime = f[4];
        settlementText = f[5].replace("\\n", "\n");
        mark = f[6];
    }

    String key() {
        return key(brokerID, userID);
    }

    static String key(String brokerID, String userID) {
        return brokerID + "/" + userID;
    }
}
