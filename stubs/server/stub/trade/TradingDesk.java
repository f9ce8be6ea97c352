// Stand-in for the trade server's trading part: per-account funds, positions, orders and trades in memory; limit orders fill against the quote stand-in's last price.
package stub.trade;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import stub.quote.QuoteData;

/**
 * Commands 20 (order insert), 21 (cancel), 30-33 (queries of funds, positions, orders, trades) on a
 * logged-in session. Every reply starts with an int32 result: 0, or non-zero followed by a message.
 * Rules: a buy crosses when its price is at or above the last price, a sell at or below; it fills at
 * the last price, at most the last minute bar's volume; FAK cancels the rest, FOK fills all or
 * nothing, a plain order rests until cancelled. Margin is 10% of the value, commission 0.01% of the
 * turnover; a close takes the held opposite position at its average price.
 */
public class TradingDesk {
    public static final int CMD_ORDER_INSERT = 20;
    public static final int CMD_ORDER_CANCEL = 21;
    public static final int CMD_QRY_ACCOUNT = 30;
    public static final int CMD_QRY_POSITION = 31;
    public static final int CMD_QRY_ORDER = 32;
    public static final int CMD_QRY_TRADE = 33;
    static final double MARGIN_RATE = 0.1;
    static final double COMMISSION_RATE = 0.0001;
    static final byte FAK = 1, FOK = 2;
    static final byte ALL_TRADED = 0, PART_QUEUEING = 1, NO_TRADE_QUEUEING = 3, CANCELED = 5;

    private static final Map<TradeAccount, Book> books = new ConcurrentHashMap<>();
    private static final AtomicInteger nextOrderSysID = new AtomicInteger(1);
    private static final AtomicInteger nextTradeID = new AtomicInteger(1);

    public static void register() {
        TradeServer.HANDLERS.put(CMD_ORDER_INSERT, TradingDesk::handle);
        TradeServer.HANDLERS.put(CMD_ORDER_CANCEL, TradingDesk::handle);
        TradeServer.HANDLERS.put(CMD_QRY_ACCOUNT, TradingDesk::handle);
        TradeServer.HANDLERS.put(CMD_QRY_POSITION, TradingDesk::handle);
        TradeServer.HANDLERS.put(CMD_QRY_ORDER, TradingDesk::handle);
        TradeServer.HANDLERS.put(CMD_QRY_TRADE, TradingDesk::handle);
    }

    static class Position {
        String instrumentID;
        byte direction;
        int volume;
        double averagePrice, closeProfit;
    }

    static class Order {
        String orderSysID, instrumentID, insertTime, statusMsg;
        byte direction, offsetFlag, status;
        int volumeOriginal, volumeRemain;
        double limitPrice, tradedValue, frozenMargin, frozenCommission;
    }

    static class Trade {
        String tradeID, instrumentID, tradeTime, orderSysID;
        byte direction, offsetFlag;
        int volume;
        double price;
    }

    static class Book {
        double preBalance, deposit, withdraw, closeProfit, commission;
        final List<Position> positions = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        final List<Trade> trades = new ArrayList<>();
    }

    private static Book bookOf(TradeAccount account) throws IOException {
        Book book = books.get(account);
        if (book == null) {
            book = new Book();
            book.preBalance = 1000000;
            for (String line : TradeServer.dataLines("funds")) {
                String[] f = line.split("\\|");
                if (f[0].equals(account.brokerID) && f[1].equals(account.userID)) {
                    book.preBalance = Double.parseDouble(f[2]);
                    book.deposit = Double.parseDouble(f[3]);
                    book.withdraw = Double.parseDouble(f[4]);
                }
            }
            books.put(account, book);
        }
        return book;
    }

    private static TradeServer.Reply handle(TradeServer.Connection connection, TradeServer.Request request) throws IOException {
        TradeAccount account = TradeServer.sessions.get(request.sessionID);
        TradeServer.Reply reply = new TradeServer.Reply(request, request.sessionID);
        if (account == null || account != connection.account) {
            reply.putInt(-1);
            reply.putString("会话无效，请重新登录");
            return reply;
        }
        Book book = bookOf(account);
        synchronized (book) {
            switch (request.commandID) {
                case CMD_ORDER_INSERT:
                    insert(book, request, reply);
                    break;
                case CMD_ORDER_CANCEL:
                    cancel(book, request.getString(), reply);
                    break;
                case CMD_QRY_ACCOUNT:
                    account(book, reply);
                    break;
                case CMD_QRY_POSITION:
                    positions(book, reply);
                    break;
                case CMD_QRY_ORDER:
                    orders(book, reply);
                    break;
                default:
                    trades(book, reply);
            }
        }
        return reply;
    }

    static double lastPrice(String instrumentID) {
        List<QuoteData.Bar> bars = QuoteData.getInstance().getMinuteBars(instrumentID);
        return bars.get(bars.size() - 1).close;
    }

    static int lastVolume(String instrumentID) {
        List<QuoteData.Bar> bars = QuoteData.getInstance().getMinuteBars(instrumentID);
        return bars.get(bars.size() - 1).volume;
    }

    static int multiple(String instrumentID) {
        return QuoteData.getInstance().getInstrument(instrumentID).multiple;
    }

    private static String now() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

    private static Position position(Book book, String instrumentID, byte direction) {
        for (Position p : book.positions) {
            if (p.instrumentID.equals(instrumentID) && p.direction == direction) {
                return p;
            }
        }
        return null;
    }

    private static void fail(TradeServer.Reply reply, String message) {
        reply.putInt(-1);
        reply.putString(message);
    }

    private static void insert(Book book, TradeServer.Request request, TradeServer.Reply reply) {
        String instrumentID = request.getString();
        byte direction = request.getByte();
        byte offsetFlag = request.getByte();
        double price = request.getDouble();
        int volume = request.getInt();
        byte timeCondition = request.getByte();
        QuoteData.Instrument instrument = QuoteData.getInstance().getInstrument(instrumentID);
        if (instrument == null || QuoteData.getInstance().getMinuteBars(instrumentID) == null) {
            fail(reply, "合约不存在");
            return;
        }
        if (volume <= 0 || price <= 0) {
            fail(reply, "报单手数或价格错误");
            return;
        }
        double value = price * volume * instrument.multiple;
        if (offsetFlag == 0) {
            if (available(book) < value * (MARGIN_RATE + COMMISSION_RATE)) {
                fail(reply, "可用资金不足");
                return;
            }
        } else {
            // 平仓：买平空头，卖平多头；未成交的平仓报单占用的持仓也不能再平
            Position held = position(book, instrumentID, (byte) (1 - direction));
            int closing = 0;
            for (Order o : book.orders) {
                if (o.volumeRemain > 0 && isQueueing(o) && o.offsetFlag != 0 && o.instrumentID.equals(instrumentID) && o.direction == direction) {
                    closing += o.volumeRemain;
                }
            }
            if (held == null || held.volume - closing < volume) {
                fail(reply, "平仓手数超过可平持仓");
                return;
            }
        }

        Order order = new Order();
        order.orderSysID = String.valueOf(nextOrderSysID.getAndIncrement());
        order.instrumentID = instrumentID;
        order.direction = direction;
        order.offsetFlag = offsetFlag;
        order.limitPrice = price;
        order.volumeOriginal = volume;
        order.volumeRemain = volume;
        order.insertTime = now();
        book.orders.add(order);

        double last = lastPrice(instrumentID);
        boolean crosses = direction == 0 ? price >= last - 1e-9 : price <= last + 1e-9;
        int fillable = crosses ? Math.min(volume, lastVolume(instrumentID)) : 0;
        if (timeCondition == FOK && fillable < volume) {
            fillable = 0;
        }
        if (fillable > 0) {
            fill(book, order, fillable, last);
        }
        if (order.volumeRemain == 0) {
            order.status = ALL_TRADED;
            order.statusMsg = "全部成交";
        } else if (timeCondition == FAK || timeCondition == FOK) {
            order.status = CANCELED;
            order.statusMsg = fillable > 0 ? "部分成交已撤单" : "未成交已撤单";
        } else {
            order.status = fillable > 0 ? PART_QUEUEING : NO_TRADE_QUEUEING;
            order.statusMsg = fillable > 0 ? "部分成交" : "未成交";
            if (offsetFlag == 0) {
                double rest = price * order.volumeRemain * instrument.multiple;
                order.frozenMargin = rest * MARGIN_RATE;
                order.frozenCommission = rest * COMMISSION_RATE;
            }
        }
        reply.putInt(0);
        reply.putString(order.orderSysID);
        reply.putByte(order.status);
        reply.putInt(order.volumeOriginal - order.volumeRemain);
    }

    private static void fill(Book book, Order order, int volume, double price) {
        int multiple = multiple(order.instrumentID);
        Trade trade = new Trade();
        trade.tradeID = String.valueOf(nextTradeID.getAndIncrement());
        trade.instrumentID = order.instrumentID;
        trade.direction = order.direction;
        trade.offsetFlag = order.offsetFlag;
        trade.volume = volume;
        trade.price = price;
        trade.tradeTime = now();
        trade.orderSysID = order.orderSysID;
        book.trades.add(trade);
        order.volumeRemain -= volume;
        order.tradedValue += price * volume;
        book.commission += price * volume * multiple * COMMISSION_RATE;

        if (order.offsetFlag == 0) {
            Position p = position(book, order.instrumentID, order.direction);
            if (p == null) {
                p = new Position();
                p.instrumentID = order.instrumentID;
                p.direction = order.direction;
                book.positions.add(p);
            }
            p.averagePrice = (p.averagePrice * p.volume + price * volume) / (p.volume + volume);
            p.volume += volume;
        } else {
            Position p = position(book, order.instrumentID, (byte) (1 - order.direction));
            double profit = (price - p.averagePrice) * volume * multiple * (p.direction == 0 ? 1 : -1);
            p.closeProfit += profit;
            book.closeProfit += profit;
            p.volume -= volume;
            if (p.volume == 0) {
                book.positions.remove(p);
            }
        }
    }

    private static boolean isQueueing(Order o) {
        return o.status == PART_QUEUEING || o.status == NO_TRADE_QUEUEING;
    }

    private static void cancel(Book book, String orderSysID, TradeServer.Reply reply) {
        for (Order o : book.orders) {
            if (o.orderSysID.equals(orderSysID)) {
                if (!isQueueing(o)) {
                    fail(reply, "报单已成交或已撤销，不能撤单");
                    return;
                }
                o.status = CANCELED;
                o.statusMsg = "已撤单";
                o.frozenMargin = 0;
                o.frozenCommission = 0;
                reply.putInt(0);
                return;
            }
        }
        fail(reply, "报单不存在");
    }

    private static double margin(Position p) {
        return lastPrice(p.instrumentID) * p.volume * multiple(p.instrumentID) * MARGIN_RATE;
    }

    private static double positionProfit(Position p) {
        return (lastPrice(p.instrumentID) - p.averagePrice) * p.volume * multiple(p.instrumentID) * (p.direction == 0 ? 1 : -1);
    }

    private static double balance(Book book) {
        double profit = 0;
        for (Position p : book.positions) {
            profit += positionProfit(p);
        }
        return book.preBalance + book.deposit - book.withdraw + book.closeProfit + profit - book.commission;
    }

    private static double available(Book book) {
        double used = 0;
        for (Position p : book.positions) {
            used += margin(p);
        }
        for (Order o : book.orders) {
            used += o.frozenMargin + o.frozenCommission;
        }
        return balance(book) - used;
    }

    private static void account(Book book, TradeServer.Reply reply) {
        double margin = 0, positionProfit = 0, frozenMargin = 0, frozenCommission = 0, optionValue = 0;
        for (Position p : book.positions) {
            margin += margin(p);
            positionProfit += positionProfit(p);
            if (QuoteData.getInstance().getInstrument(p.instrumentID).kind == QuoteData.KIND_OPTION) {
                optionValue += lastPrice(p.instrumentID) * p.volume * multiple(p.instrumentID) * (p.direction == 0 ? 1 : -1);
            }
        }
        for (Order o : book.orders) {
            frozenMargin += o.frozenMargin;
            frozenCommission += o.frozenCommission;
        }
        reply.putInt(0);
        reply.putDouble(book.preBalance);
        reply.putDouble(balance(book));
        reply.putDouble(available(book));
        reply.putDouble(margin);
        reply.putDouble(frozenMargin);
        reply.putDouble(frozenMargin + frozenCommission);
        reply.putDouble(frozenCommission);
        reply.putDouble(book.commission);
        reply.putDouble(book.closeProfit);
        reply.putDouble(positionProfit);
        reply.putDouble(book.deposit);
        reply.putDouble(book.withdraw);
        reply.putDouble(book.deposit - book.withdraw);
        reply.putDouble(optionValue);
        reply.putString("CNY");
        reply.putString(TradeServer.tradingDay());
    }

    private static void positions(Book book, TradeServer.Reply reply) {
        reply.putInt(0);
        reply.putInt(book.positions.size());
        for (Position p : book.positions) {
            reply.putString(p.instrumentID);
            reply.putString(QuoteData.getInstance().getInstrument(p.instrumentID).name);
            reply.putByte(p.direction);
            reply.putByte((byte) 0);
            reply.putInt(p.volume);
            reply.putDouble(p.averagePrice);
            reply.putDouble(positionProfit(p));
            reply.putDouble(p.closeProfit);
            reply.putDouble(margin(p));
        }
    }

    private static void orders(Book book, TradeServer.Reply reply) {
        reply.putInt(0);
        reply.putInt(book.orders.size());
        for (Order o : book.orders) {
            int traded = o.volumeOriginal - o.volumeRemain;
            reply.putString(o.orderSysID);
            reply.putString(o.instrumentID);
            reply.putString(QuoteData.getInstance().getInstrument(o.instrumentID).name);
            reply.putByte(o.direction);
            reply.putByte(o.offsetFlag);
            reply.putInt(o.volumeOriginal);
            reply.putInt(o.volumeRemain);
            reply.putDouble(o.limitPrice);
            reply.putByte(o.status);
            reply.putDouble(traded > 0 ? o.tradedValue / traded : 0);
            reply.putString(o.insertTime);
            reply.putString(o.statusMsg);
        }
    }

    private static void trades(Book book, TradeServer.Reply reply) {
        reply.putInt(0);
        reply.putInt(book.trades.size());
        for (Trade t : book.trades) {
            reply.putString(t.tradeID);
            reply.putString(t.instrumentID);
            reply.putString(QuoteData.getInstance().getInstrument(t.instrumentID).name);
            reply.putByte(t.direction);
            reply.putByte(t.offsetFlag);
            reply.putInt(t.volume);
            reply.putDouble(t.price);
            reply.putString(t.tradeTime);
            reply.putString(t.orderSysID);
        }
    }

    /** Lots an order could take: to open, what the available funds cover at the last price; to close, the held opposite position. */
    public static int availableHands(TradeAccount account, String instrumentID, byte direction, byte offsetFlag) throws IOException {
        Book book = bookOf(account);
        synchronized (book) {
            if (offsetFlag != 0) {
                Position held = position(book, instrumentID, (byte) (1 - direction));
                return held == null ? 0 : held.volume;
            }
            double one = lastPrice(instrumentID) * multiple(instrumentID) * (MARGIN_RATE + COMMISSION_RATE);
            return (int) Math.max(0, Math.floor(available(book) / one));
        }
    }
}
