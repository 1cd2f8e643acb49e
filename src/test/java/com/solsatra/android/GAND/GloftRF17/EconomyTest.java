package com.solsatra.android.GAND.GloftRF17;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.b.f;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The economy from the main menu behind the licence check: the lottery's draws paid by the coins'
 * check, their players joining the team. The game runs on its own thread and is started once, by
 * the first test; the tests run in name order.
 */
@RunWith(GameRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class EconomyTest {

	private static final String GAME = "com.solsatra.android.GAND.GloftRF17.S800x480.";

	private static View screen;

	private static Object field(String className, String name) throws Exception {
		java.lang.reflect.Field field = Class.forName(GAME + className).getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	private static java.lang.reflect.Method method(String className, String name, Class<?>... types) throws Exception {
		java.lang.reflect.Method method = Class.forName(GAME + className).getDeclaredMethod(name, types);
		method.setAccessible(true);
		return method;
	}

	private interface Condition {
		boolean holds() throws Exception;
	}

	/** Waits up to 20 seconds for the game's thread to make condition hold; whether it does. */
	private static boolean within20s(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && !condition.holds()) {
			Thread.sleep(50);
		}
		return condition.holds();
	}

	private static boolean reach(int state) throws Exception {
		return within20s(() -> (Integer) field("GameState", "currentState") == state
				&& (Integer) field("GameState", "loadStage") == -1);
	}

	private static void frames(int n) throws Exception {
		int start = (Integer) field("GameState", "tick");
		within20s(() -> (Integer) field("GameState", "tick") >= start + n);
	}

	private static void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void back() {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Waits for a popup screen to be shown (or gone); whether one is shown. */
	private static boolean showing(boolean shown) throws Exception {
		within20s(() -> (field("GameState", "rootScreen") != null) == shown);
		return field("GameState", "rootScreen") != null;
	}

	private static int coins() throws Exception {
		return (Integer) method("CurrencyManager", "getPrimaryValue").invoke(null);
	}

	private static void setCoins(int coins) throws Exception {
		synchronized (field("GameState", "frameLock")) {
			method("CurrencyManager", "setPrimary", int.class).invoke(null, coins);
		}
	}

	private static int squad() throws Exception {
		return (Integer) method("Engine", "getSquadSize").invoke(null);
	}

	/** The lottery from the main menu, its slots shown. */
	private static void toLottery() throws Exception {
		if ((Integer) field("GameState", "currentState") == 83) {
			Tutorial.end(screen);
			tap(400, 395);
		}
		assertEquals(true, reach(5));
		tap(400, 225);
		assertEquals(true, reach(97));
		frames(10);
	}

	@Test
	public void a_theGameStartsBehindTheLicenceCheck() throws Exception {
		f.bhO = true;
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(Start.class, launch).setup();
		Intent relaunch = shadowOf(app).getNextStartedActivity();
		while (!relaunch.getComponent().getClassName().equals(Start.class.getName())) {
			relaunch = shadowOf(app).getNextStartedActivity();
		}
		screen = Robolectric.buildActivity(Start.class, relaunch).setup().get().getWindow().getDecorView();
		assertEquals(true, within20s(() -> (Integer) field("GameState", "loadStage") == -1));
	}

	@Test
	public void b_theLotterysDrawIsRefusedByTheCoinsCheckWhenItsPriceIsMoreThanTheCoins() throws Exception {
		toLottery();
		setCoins(50);
		int players = squad();
		// the realistic lottery's buy, priced by no game configuration: the offer of coins
		tap(100, 415);
		assertEquals(true, showing(true));
		assertEquals(50, coins());
		assertEquals(players, squad());
		tap(520, 338);
		assertEquals(false, showing(false));
		assertEquals(97, field("GameState", "currentState"));
		back();
		assertEquals(true, reach(5));
	}

	@Test
	public void d_aPlayerOfTheAuctionMarketIsRefusedForTooFewCoinsThenBoughtAndJoinsTheTeamKeptAtTheNextStart() throws Exception {
		Object config = method("ConfigManager", "getInstance").invoke(null);
		method("ConfigManager", "applyGameConfig", String.class).invoke(config,
				"{\"game\":{\"_Auction_Buy_Tax\":\"{\\\"Cash\\\":3}\"}}");
		assertEquals(true, reach(5));
		java.lang.reflect.Method cash = method("CurrencyManager", "getSecondaryValue");
		// a team past 500 experience (level 7): the team hub makes the auction market's players
		synchronized (field("GameState", "frameLock")) {
			method("Engine", "setLevel", int.class).invoke(null, 7);
			method("CurrencyManager", "setSecondary", int.class).invoke(null, 10);
		}
		tap(685, 170);
		assertEquals(true, reach(108));
		frames(20);
		tap(400, 48 + 0.9f * 385);
		assertEquals(true, reach(55));
		frames(10);
		// the first row's player (state 56): the auction's hint the first time, then his buy
		tap(400, 48 + 0.9f * 138);
		assertEquals(true, reach(56));
		assertEquals(true, showing(true));
		java.lang.reflect.Field next = Class.forName(GAME + "MenuScreen").getDeclaredField("nextScreen");
		next.setAccessible(true);
		Object card = field("GameState", "rootScreen");
		assertEquals(true, within20s(() -> next.get(card) != null));
		frames(10);
		tap(400, 240);
		assertEquals(true, within20s(() -> next.get(card) == null));
		byte[] data = (byte[]) field("SaveSlotScreen", "saveData");
		int price = ((Number) method("GameState", "readShort", byte[].class, int.class).invoke(null, data, 35)).intValue() * 10000;
		int players = squad();
		// too few coins for his price: the offer of coins, nothing paid
		setCoins(price - 1);
		frames(5);
		tap(600, 48 + 0.9f * 400);
		assertEquals(true, within20s(() -> next.get(card) != null));
		assertEquals(price - 1, coins());
		assertEquals(10, cash.invoke(null));
		assertEquals(players, squad());
		tap(520, 338);
		assertEquals(true, within20s(() -> next.get(card) == null));
		// enough: his price in coins and the buy tax in cash, and he joins the team
		setCoins(price + 500);
		frames(5);
		tap(600, 48 + 0.9f * 400);
		assertEquals(true, within20s(() -> squad() == players + 1));
		assertEquals(500, coins());
		assertEquals(7, cash.invoke(null));
		// the new players' popup, whose OK returns to the auction market, then the hub and the main menu
		assertEquals(true, within20s(() -> next.get(card) != null));
		frames(20);
		tap(400, 48 + 0.9f * 385);
		assertEquals(true, reach(55));
		back();
		assertEquals(true, reach(108));
		back();
		assertEquals(true, reach(5));
		// the next start's saves and team steps read the team and the balances back
		synchronized (field("GameState", "frameLock")) {
			java.lang.reflect.Method step = method("GameState", "runStep", int.class);
			step.invoke(field("GridScreen", "game"), 16);
			step.invoke(field("GridScreen", "game"), 1);
		}
		assertEquals(players + 1, squad());
		assertEquals(500, coins());
		assertEquals(7, cash.invoke(null));
	}

	@Test
	public void e_theLotterysDrawIsPaidByTheCoinsCheckAndItsPlayerJoinsTheTeamKeptAtTheNextStart() throws Exception {
		// the game configuration, as it comes from the server: a realistic draw costs 100 coins
		Object config = method("ConfigManager", "getInstance").invoke(null);
		method("ConfigManager", "applyGameConfig", String.class).invoke(config,
				"{\"game\":{\"_Lottery_Player_Realistic_Price\":\"{\\\"Coins\\\":100}\"}}");
		toLottery();
		setCoins(150);
		int players = squad();
		tap(100, 415);
		assertEquals(true, reach(98));
		assertEquals(50, coins());
		assertEquals(players + 1, squad());
		// the reveal shows the drawn player's card and, at its end (stage 6), the new players' popup,
		// whose OK returns to the lottery
		assertEquals(true, within20s(() -> (Integer) field("Engine", "stage") == 6));
		java.lang.reflect.Field name = Class.forName(GAME + "CharacterCard").getDeclaredField("displayName");
		name.setAccessible(true);
		assertEquals(name.get(field("Engine", "connection")), name.get(field("Engine", "displayPanel")));
		assertEquals(true, showing(true));
		tap(400, 48 + 0.9f * 385);
		assertEquals(true, reach(97));
		// the next start's saves and team steps read the team back with the drawn player
		synchronized (field("GameState", "frameLock")) {
			java.lang.reflect.Method step = method("GameState", "runStep", int.class);
			step.invoke(field("GridScreen", "game"), 16);
			step.invoke(field("GridScreen", "game"), 1);
		}
		assertEquals(players + 1, squad());
		assertEquals(50, coins());
	}

	@Test
	public void c_theStadiumsCoinsAreCollectedFromTheFacilitiesAndTheBalanceKeptAtTheNextStart() throws Exception {
		assertEquals(true, reach(5));
		tap(685, 170);
		assertEquals(true, reach(108));
		frames(20);
		tap(400, 314);
		assertEquals(true, reach(127));
		setCoins(100);
		// the stadium has made its batch, 500 coins: its collect claims them and shows the reward
		java.lang.reflect.Method made = method("FacilityScreen", "rewardAmount", int.class);
		assertEquals(true, within20s(() -> (Integer) made.invoke(null, 0) == 500));
		tap(165, 142);
		assertEquals(true, within20s(() -> coins() == 600));
		java.lang.reflect.Field next = Class.forName(GAME + "MenuScreen").getDeclaredField("nextScreen");
		next.setAccessible(true);
		Object facilities = field("GameState", "rootScreen");
		assertEquals(true, within20s(() -> next.get(facilities) != null));
		assertEquals("RewardPopupScreen", next.get(facilities).getClass().getSimpleName());
		frames(20);
		tap(400, 240);
		assertEquals(true, within20s(() -> next.get(facilities) == null));
		// the next start's saves step reads the balance back
		synchronized (field("GameState", "frameLock")) {
			method("GameState", "runStep", int.class).invoke(field("GridScreen", "game"), 16);
		}
		assertEquals(600, coins());
		back();
		assertEquals(true, reach(108));
		back();
		assertEquals(true, reach(5));
	}

	@Test
	public void f_aPurchaseFromTheStoreEndsUnpaidWithNothingGrantedAndTheBalancesKept() throws Exception {
		// from the lottery, where the draw's test ends
		if ((Integer) field("GameState", "currentState") == 97) {
			back();
		}
		assertEquals(true, reach(5));
		setCoins(100);
		int cash = (Integer) method("CurrencyManager", "getSecondaryValue").invoke(null);
		// the main menu's store (online): its page's product goes to the billing, which answers unpaid
		tap(125, 48 + 0.9f * 225);
		assertEquals(true, showing(true));
		assertEquals(false, android.support.v4.a.d.paid);
		assertEquals("CloudRestorePopup", field("GameState", "rootScreen").getClass().getSimpleName());
		tap(400, 240);
		assertEquals(false, showing(false));
		assertEquals(5, field("GameState", "currentState"));
		// nothing granted: the next start's saves step reads the same balances back
		synchronized (field("GameState", "frameLock")) {
			method("GameState", "runStep", int.class).invoke(field("GridScreen", "game"), 16);
		}
		assertEquals(100, coins());
		assertEquals(cash, method("CurrencyManager", "getSecondaryValue").invoke(null));
	}

	@Test
	public void g_aDrawPastTheFullSquadWaitsInTheCacheAndItsSalePaysHisPriceKeptAtTheNextStart() throws Exception {
		toLottery();
		// draws fill the squad to its 30 players; the next draw's player waits in the cache
		boolean full = false;
		while (!full) {
			setCoins(1000);
			full = squad() == 30;
			tap(100, 415);
			assertEquals(true, reach(98));
			assertEquals(true, within20s(() -> (Integer) field("Engine", "stage") == 6));
			assertEquals(true, showing(true));
			tap(400, 48 + 0.9f * 385);
			if (!full) {
				assertEquals(true, reach(97));
			}
		}
		java.lang.reflect.Method cached = method("Engine", "getCachedCount");
		assertEquals(1, cached.invoke(null));
		// the new players' popup goes on to the sale list (screen 54), the cached player first
		assertEquals(true, within20s(() -> "ItemSaleState".equals(field("GameState", "rootScreen").getClass().getSimpleName())));
		frames(10);
		Object record = method("Engine", "getCachedRecord", int.class).invoke(null, 0);
		long price = (Long) method("Engine", "readScaledTotal", byte[].class).invoke(null, record)
				* (Integer) field("Engine", "priceScale") / 100;
		// a young player whose skills rate him past 99 is priced from the rank table's last row
		byte[] star = ((byte[]) record).clone();
		java.util.Arrays.fill(star, 2, 22, (byte) 99);
		star[41] = 0;
		assertEquals(99, method("Engine", "computeRating", byte[].class).invoke(null, star));
		method("Engine", "readScaledTotal", byte[].class).invoke(null, star);
		// his row ticked, the sell opens the sale's popup (58), whose sell sells him and pays his price
		tap(400, 48 + 0.9f * 88);
		frames(5);
		tap(140, 48 + 0.9f * 26);
		java.lang.reflect.Field next = Class.forName(GAME + "MenuScreen").getDeclaredField("nextScreen");
		next.setAccessible(true);
		Object list = field("GameState", "rootScreen");
		assertEquals(true, within20s(() -> next.get(list) != null));
		assertEquals("PlayerSalePopState", next.get(list).getClass().getSimpleName());
		frames(5);
		tap(400, 48 + 0.9f * 325);
		assertEquals(true, within20s(() -> coins() == 900 + price));
		assertEquals(0, cached.invoke(null));
		assertEquals(30, squad());
		// the list drew its rows, arrows and badge with nothing thrown
		assertEquals(false, org.robolectric.shadows.ShadowLog.getLogsForTag("GameState").stream().anyMatch(l -> l.msg.endsWith(" in state 98")));
		// the reward popup's tap closes it and the emptied list, back to the lottery
		frames(20);
		tap(400, 240);
		assertEquals(false, showing(false));
		assertEquals(true, reach(97));
		// the next start's saves and team steps read the same team and balance back
		synchronized (field("GameState", "frameLock")) {
			java.lang.reflect.Method step = method("GameState", "runStep", int.class);
			step.invoke(field("GridScreen", "game"), 16);
			step.invoke(field("GridScreen", "game"), 1);
		}
		assertEquals(30, squad());
		assertEquals(0, cached.invoke(null));
		assertEquals(900 + price, (long) coins());
		back();
		assertEquals(true, reach(5));
	}

	@Test
	public void h_aPlayerPutToAuctionFromTheTransfersPaysItsTaxAndIsListedKeptAtTheNextStart() throws Exception {
		Object config = method("ConfigManager", "getInstance").invoke(null);
		method("ConfigManager", "applyGameConfig", String.class).invoke(config,
				"{\"game\":{\"_Auction_Sell_Tax\":\"{\\\"Cash\\\":5}\"}}");
		if ((Integer) field("GameState", "currentState") == 83) {
			Tutorial.end(screen);
			tap(400, 395);
		}
		assertEquals(true, reach(5));
		java.lang.reflect.Method cash = method("CurrencyManager", "getSecondaryValue");
		java.lang.reflect.Method setCash = method("CurrencyManager", "setSecondary", int.class);
		synchronized (field("GameState", "frameLock")) {
			setCash.invoke(null, 7);
		}
		// the team hub's transfers (touch area 19): the team's players, each row's auction button
		tap(685, 170);
		assertEquals(true, reach(108));
		frames(20);
		tap(685, 48 + 0.9f * 385);
		assertEquals(true, reach(51));
		frames(10);
		// a row opens its player (state 49; the first time a hint of his name's change shows
		// first), whose back returns to the transfers
		tap(300, 48 + 0.9f * 100);
		assertEquals(true, reach(49));
		frames(20);
		tap(400, 338);
		frames(10);
		back();
		assertEquals(true, reach(51));
		frames(10);
		java.lang.reflect.Method record = method("Engine", "getRosterRecord", int.class);
		int first = ((int[]) field("Engine", "playerIndices"))[0];
		tap(710, 48 + 0.9f * 100);
		assertEquals(true, within20s(() -> field("GameState", "rootScreen") != null
				&& "AuctionBidScreen".equals(field("GameState", "rootScreen").getClass().getSimpleName())));
		frames(5);
		// its price a step up, placed: the tax paid from the cash, the player listed at that price
		tap(555, 48 + 0.9f * 230);
		frames(5);
		tap(400, 48 + 0.9f * 365);
		assertEquals(false, showing(false));
		assertEquals(2, cash.invoke(null));
		byte[] listed = (byte[]) record.invoke(null, first);
		assertEquals(1, listed[96]);
		assertEquals(5, ((Number) method("GameState", "readShort", byte[].class, int.class).invoke(null, listed, 35)).intValue());
		// the auction drew its tax's text with nothing thrown
		assertEquals(false, org.robolectric.shadows.ShadowLog.getLogsForTag("GameState").stream().anyMatch(l -> l.msg.endsWith(" in state 51")));
		// the next row's auction with too little cash for its tax: refused, nothing listed
		int second = ((int[]) field("Engine", "playerIndices"))[1];
		tap(710, 48 + 0.9f * 170);
		assertEquals(true, within20s(() -> field("GameState", "rootScreen") != null));
		frames(5);
		tap(400, 48 + 0.9f * 365);
		frames(10);
		assertEquals(2, cash.invoke(null));
		assertEquals(0, ((byte[]) record.invoke(null, second))[96]);
		// the refusal's message closed, back cancels the auction, then returns to the hub and the main menu
		tap(400, 240);
		frames(10);
		back();
		assertEquals(false, showing(false));
		back();
		assertEquals(true, reach(108));
		back();
		assertEquals(true, reach(5));
		// the next start's saves and team steps read the listed player and the cash back
		synchronized (field("GameState", "frameLock")) {
			java.lang.reflect.Method step = method("GameState", "runStep", int.class);
			step.invoke(field("GridScreen", "game"), 16);
			step.invoke(field("GridScreen", "game"), 1);
		}
		assertEquals(1, ((byte[]) record.invoke(null, first))[96]);
		assertEquals(2, cash.invoke(null));
		// once his auction's time has passed the main menu sells him: he leaves the team, and a
		// mail (kind 3) brings his price, the price asked for his worth
		long price = (Long) method("Engine", "computeReward", int.class, int.class).invoke(null, 5,
				method("Engine", "rankFromBytes", byte[].class, int.class).invoke(null, record.invoke(null, first), 0));
		int players = squad();
		java.lang.reflect.Field clock = Class.forName(GAME + "TournamentData").getDeclaredField("clockOffset");
		synchronized (field("GameState", "frameLock")) {
			clock.setInt(null, clock.getInt(null) + 2 * 86400);
		}
		assertEquals(true, within20s(() -> squad() == players - 1));
		long paid = -1;
		for (Object mail : (Object[]) field("TournamentData", "mailList")) {
			if (mail != null && ((org.json.JSONObject) mail).getInt("mail_type") == 3) {
				paid = ((org.json.JSONObject) mail).getLong("mail_bonus");
			}
		}
		assertEquals(price, paid);
		synchronized (field("GameState", "frameLock")) {
			clock.setInt(null, clock.getInt(null) - 2 * 86400);
		}
	}

	private static int energy() throws Exception {
		return (Integer) method("CurrencyManager", "getTertiaryValue").invoke(null);
	}

	@Test
	public void i_theEnergyRefilledAboveItsLimitKeepsItsBalanceAndASpendPastItIsRefusedStartingNoRefill() throws Exception {
		int limit = (Integer) method("CurrencyManager", "getLimit", int.class, int.class).invoke(null, 0, 0);
		java.lang.reflect.Method adjust = method("CurrencyManager", "adjustCurrency", int.class, int.class);
		synchronized (field("GameState", "frameLock")) {
			// energy bought past its limit, then the refill a new profile gives (Engine.resetProfile)
			adjust.invoke(null, 2, limit + 3 - energy());
			method("CurrencyManager", "gainTertiary", int.class).invoke(null, limit);
		}
		assertEquals(limit + 3, energy());
		synchronized (field("GameState", "frameLock")) {
			method("TournamentData", "setCupIndex", int.class).invoke(null, -1);
			assertEquals(2, adjust.invoke(null, 2, -(limit + 4)));
		}
		assertEquals(limit + 3, energy());
		assertEquals(-1, field("TournamentData", "cupIndex"));
	}
}
