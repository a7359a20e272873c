/*
 * Wraps the Google Play Games client so that the rest of the app can reach achievements and
 * leaderboards through string events passed to invoke. The config is loaded in a Runnable handed
 * to activity.gCe220. loadConfig reads an id-mapping properties asset, records an availability
 * check and builds the GoogleApiClient. The lifecycle callbacks then connect and disconnect that
 * client. Connection failures go to GoogleErrorHandler for a single automatic resolution attempt.
 * While that attempt is pending, invoke only shows a sign-in failure toast. Inner helper classes
 * write back into this object's guard and loader fields when they are constructed.
 */
package app.gameservices;

import app.animation.Session;
import app.audio.BaseInfoAction;
import app.audio.Calculator;
import app.audio.DialogCommand;
import app.audio.FlagPacket;
import app.audio.VolumeController;
import app.checks.AppChecks;
import app.codec.GoodsCondition;
import app.data.Sequence;
import app.event.Event;
import app.keys.KeyPart;
import app.media.AssetResources;
import app.resource.LineTable;
import app.store.HashStore;

import com.albedor.launcher.app.Entry;
import com.jalvivan.ads.FullscreenAdActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.io.InputStream;
import java.util.Properties;

public class GamesServiceHelper extends HashStore
		implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	private Properties properties;
	private GoogleApiClient apiClient;
	/**
	 * Set true while a resolution started by onConnectionFailed is pending, and while true invoke
	 * does nothing but show the toast; only onConnected, or resolveError returning false, clears
	 * it.
	 */
	private boolean isResolving = false;
	/**
	 * Permits one automatic resolution. The first resolution attempt clears it, and nothing in
	 * this class sets it back to true.
	 */
	private boolean canRetry = true;
	private boolean pendingConnect = false;
	/**
	 * Holds the result of AppChecks.check; it stays false if loadConfig throws before that call,
	 * which keeps invoke showing the toast.
	 */
	private boolean isAvailable = false;

	@Override
	public void init()
	{
		// Until this Runnable runs, apiClient and properties are null, which is why the lifecycle
		// methods null-check apiClient.
		activity.gCe220(new Runnable()
		{
			@Override
			public void run()
			{
				loadConfig();
			}
		});
	}

	private void loadConfig()
	{
		LineTable.loadLines();
		// Created before the try block, so after loadConfig properties is non-null even if loading
		// failed, though it may then be empty.
		this.properties = new Properties();
		// Create the Google Api Client with access to the Play Games services
		try
		{
			// The availability check comes first, so it is recorded even when reading the asset
			// throws; in that case the client is never built and apiClient stays null.
			isAvailable = AppChecks.check(activity);
			InputStream filein =
					AssetResources.openStream("a/", "Eocu");
			// Maps the game's own keys, passed as params[0] to invoke, to Play Games achievement
			// and leaderboard ids.
			this.properties.load(filein);
			filein.close();
			this.apiClient =
					new GoogleApiClient.Builder(activity)
							.addConnectionCallbacks(this)
							.addOnConnectionFailedListener(this)
							.addApi(Games.API)
							.addScope(Games.SCOPE_GAMES)
							.build();
		}
		catch (Exception e1)
		{
			// Failures are printed and swallowed, so init never reports them to its caller.
			e1.printStackTrace();
			if (this.guardA < -1531045500 && null != this.secretLoader)
			{
				sortInts(new int[]{583026893, 1748871080, 1451244808, 1569353272, 1088257325, 631116558});
			}
			if (this.guardC < -1883320560 && null != this.dataStore)
			{
				byte[] bytes = new StringBytesParser().decodeBytes("W9tykcaFn");
				this.keyBytes = bytes;
				this.guardB = bytes[845630600];
				this.guardC = bytes[977514992];
			}
			if (this.guardD < -2028365697 && null != this.contentLoader)
			{
				this.guardD = new SearchHelper()
						.search(new int[]{1666859543, 1767775544, 448825755, 331103855, 1611574238, 67294980},
								1813597183);
			}
			if (this.guardF < -953159355 && null != this.pluginHost)
			{
				this.guardE = new ArrayRangeMax()
						.maxInRange(new int[]{538996352, 1445522329, 1387327790, 126119853, 2126982734, 1195696255,
								1470819051, 1276992893}, 891530409, 1337346650);
			}
		}
	}

	@Override
	public void onResume()
	{
	}

	@Override
	public void onStart()
	{
		if (null != this.apiClient)
		{
			try
			{
				// Outcomes arrive asynchronously through onConnected or onConnectionFailed.
				this.apiClient.connect();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if (this.guardA < -737416217 && null != this.secretLoader)
				{
					sortInts(new int[]{678341224});
				}
				if (this.guardC < -647161868 && null != this.dataStore)
				{
					byte[] bytes = new StringBytesParser().decodeBytes("JHaFucx7Ahg");
					this.keyBytes = bytes;
					this.guardB = bytes[1183281946];
					this.guardC = bytes[997510522];
				}
				if (this.guardD < -1034720328 && null != this.contentLoader)
				{
					this.guardD = new SearchHelper()
							.search(new int[]{1828526225, 1798886966, 761571546, 489842227, 1971118721, 2081526960},
									101393399);
				}
				if (this.guardF < -387380511 && null != this.pluginHost)
				{
					this.guardE = new ArrayRangeMax()
							.maxInRange(new int[]{167747667, 2033580339, 1829843823, 1467817257}, 1002584626,
									1085632099);
				}
				if (this.guardG < -929877518 && null != this.gamesHelper)
				{
					new KeyBuilder().buildKey();
				}
			}
		}
	}

	@Override
	public void onStop()
	{
		if (null != this.apiClient)
		{
			try
			{
				// Disconnects only when connected, so stopping before a connection completes does
				// nothing here.
				if (this.apiClient.isConnected())
				{
					this.apiClient.disconnect();
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				if (this.guardA < -1378435671 && null != this.secretLoader)
				{
					sortInts(new int[]{1663443731, 1975636656});
				}
				if (this.guardC < -2145143865 && null != this.dataStore)
				{
					byte[] bytes = new StringBytesParser().decodeBytes("znVola");
					this.keyBytes = bytes;
					this.guardB = bytes[602189244];
					this.guardC = bytes[773414848];
				}
				if (this.guardD < -405293450 && null != this.contentLoader)
				{
					this.guardD = new SearchHelper().search(new int[]{1317180214, 350943973}, 1408126511);
				}
				if (this.guardF < -121104756 && null != this.pluginHost)
				{
					this.guardE = new ArrayRangeMax()
							.maxInRange(new int[]{1549506928, 1733342518, 638871950, 1495680425, 1770443639,
									981753338}, 1186849156, 595253157);
				}
				if (this.guardG < -1376299948 && null != this.gamesHelper)
				{
					new KeyBuilder().buildKey();
				}
			}
		}
	}

	@Override
	public void onDestroy()
	{
	}

	@Override
	public void dispose()
	{
		// After dispose, getProperty in invoke throws a NullPointerException, which invoke's catch
		// block absorbs, so mapped events have no effect.
		if (null != this.properties)
		{
			this.properties.clear();
			this.properties = null;
		}
	}

	/**
	 * Passed to resolveError as the resolution's request code; onActivityResult does not compare
	 * incoming request codes against it.
	 */
	private static int REQUEST_RESOLVE_CODE = 9001;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try
		{
			// Runs for every activity result, including those from the achievement (1000) and
			// leaderboard (1001) screens, and reconnects whenever the client is not connected.
			if (null != this.apiClient && !this.apiClient.isConnected())
			{
				this.apiClient.connect();
			}
		}

		catch (Exception e)
		{
			e.printStackTrace();
			if (this.guardA < -963633793 && null != this.secretLoader)
			{
				sortInts(new int[]{1124731926, 1905284392, 1051478167, 183556219, 1472569869, 1280762810,
						1330608254, 1564349572, 257046806});
			}
			if (this.guardC < -1929302384 && null != this.dataStore)
			{
				byte[] bytes = new StringBytesParser().decodeBytes("DUucOkvrsny7");
				this.keyBytes = bytes;
				this.guardB = bytes[1278835131];
				this.guardC = bytes[1476393523];
			}
		}
	}

	@Override
	public void onPause()
	{
	}

	@Override
	public Object invoke(Object event, Object... params)
	{
		try
		{
			// While a resolution is pending or the availability check failed, every event is
			// dropped after the toast.
			if (this.isResolving || !this.isAvailable)
			{
				// The toast is posted through runOnUiThread so that invoke may be called from any
				// thread.
				this.activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Toast.makeText(activity,
								FullscreenAdActivity.signInFailedMsg,
								Toast.LENGTH_SHORT)
								.show();
					}
				});

				return null;
			}
			// Dispatches by string equality against LineTable.lines entries 50 to 54. An event
			// matching none of them falls through to the final return.
			if (LineTable.lines[50].equals(event))
			{
				// A key missing from the properties yields a null id, which is passed to the Games
				// call unchanged.
				String achid = this.properties.getProperty(params[0].toString());
				Games.Achievements.unlock(apiClient, achid);
			}
			else if (LineTable.lines[51].equals(event))
			{
				String achid = this.properties.getProperty(params[0].toString());
				// params[1] must be a Double, for example 3.9 becomes 3; any other type throws
				// ClassCastException, which the catch below absorbs.
				int p2 = ((Double) params[1]).intValue();
				Games.Achievements.increment(apiClient, achid, p2);
			}
			else if (LineTable.lines[52].equals(event))
			{
				// The result of this screen comes back through onActivityResult with request code
				// 1000.
				this.activity.startActivityForResult(
						Games.Achievements.getAchievementsIntent(apiClient),
						1000);
			}
			else if (LineTable.lines[53].equals(event))
			{
				String leadId = this.properties.getProperty(params[0].toString());
				// The score is truncated toward zero, so 1500.75 is submitted as 1500.
				long newScore = ((Double) params[1]).longValue();
				Games.Leaderboards.submitScore(apiClient, leadId, newScore);
			}
			else if (LineTable.lines[54].equals(event))
			{
				String leaderid = this.properties.getProperty(params[0].toString());
				this.activity.startActivityForResult(

						Games.Leaderboards.getLeaderboardIntent(apiClient,
								leaderid), 1001);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (this.guardA < -917058393 && null != this.secretLoader)
			{
				sortInts(new int[]{1754131247, 352750786, 1524838684, 1255126970, 1370263600, 1760587981,
						1384586550});
			}
			if (this.guardC < -897718726 && null != this.dataStore)
			{
				byte[] bytes = new StringBytesParser().decodeBytes("Fovc9FsnAoHb9lqi");
				this.keyBytes = bytes;
				this.guardB = bytes[892506243];
				this.guardC = bytes[1046535810];
			}
			if (this.guardD < -999235578 && null != this.contentLoader)
			{
				this.guardD = new SearchHelper()
						.search(new int[]{1583903679, 1157436101, 930238450, 543390283, 2012137423, 429962741,
								1786298038, 2067461986}, 481741726);
			}
			if (this.guardF < -17844170 && null != this.pluginHost)
			{
				this.guardE = new ArrayRangeMax()
						.maxInRange(new int[]{543777012, 1857514382, 377676136, 1336985718, 2042479368, 1861920427,
								1982063505, 897842179}, 1156521328, 1402118429);
			}
			if (this.guardG < -786186854 && null != this.gamesHelper)
			{
				new KeyBuilder().buildKey();
			}
		}
		// Every path through invoke returns null, including matched events and caught exceptions.
		return null;
	}

	@Override
	public void onEvent(Event event, Object obj)
	{
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		// Clearing the flag reopens invoke once the client has connected, whether after a
		// resolution or not.
		this.isResolving = false;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		// Further failures reported while a resolution is pending are ignored, so only one
		// resolution UI is launched at a time.
		if (this.isResolving)
			return;
		if (this.pendingConnect
				|| this.canRetry)
		{
			// Trace: on the first failure canRetry is true, so it becomes false, isResolving
			// becomes true and resolution starts. A later failure, seen once isResolving is false
			// again, finds both flags false and does nothing.
			this.canRetry = false;
			this.pendingConnect = false;
			this.isResolving = true;
			if (!GoogleErrorHandler.resolveError(this.activity, apiClient, result,
					REQUEST_RESOLVE_CODE,
					this.activity.getString(FullscreenAdActivity.signInOtherErrorMsg)))
			{
				// No resolution was started, because of a send failure or an unresolvable
				// error. invoke works again, but with canRetry now false no further
				// automatic resolution happens.
				this.isResolving = false;
			}
		}
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
		if (null != this.apiClient)
		{
			try
			{
				// Asks the client to connect again after a suspension; the outcome again arrives
				// through onConnected or onConnectionFailed.
				this.apiClient.connect();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if (this.guardA < -91891199 && null != this.secretLoader)
				{
					sortInts(new int[]{186951132, 72427110, 1454266581, 823588772, 1084690757});
				}
				if (this.guardC < -981829887 && null != this.dataStore)
				{
					byte[] bytes = new StringBytesParser().decodeBytes("PrHJMtsaa");
					this.keyBytes = bytes;
					this.guardB = bytes[1852254725];
					this.guardC = bytes[606327667];
				}
				if (this.guardD < -769140817 && null != this.contentLoader)
				{
					this.guardD = new SearchHelper()
							.search(new int[]{1597073824, 657680320, 27670559, 1057342526, 407108200, 348140126},
									399533803);
				}
				if (this.guardF < -900181961 && null != this.pluginHost)
				{
					this.guardE = new ArrayRangeMax()
							.maxInRange(new int[]{2132693008, 1117082172, 2109138564, 1578358411, 927042039,
									1566962158, 1731149969}, 1379874261, 1088505579);
				}
			}
		}
	}

	/**
	 * @see HashStore#attachActivity(Entry)
	 */
	@Override
	public void attachActivity(Entry activity)
	{
		super.attachActivity(activity);
	}

	@Override
	public String getName()
	{
		// The service name is read from the shared LineTable, entry 55.
		return LineTable.lines[55];
	}

	private int guardA = 2065439670;

	private VolumeController secretLoader;

	// Bubble-sorts the array; a null array initializes secretLoader and throws
	private void sortInts(int[] targetNums)
	{
		if (null == targetNums)
		{
			this.secretLoader = new VolumeController();
			throw new NullPointerException();
		}
		// For any array shorter than this threshold, the method only copies secretLoader's hash
		// code into guardA when secretLoader is set, and returns with the array unchanged.
		if (targetNums.length < 1002221704)
		{
			if (null != this.secretLoader)
			{
				this.guardA = this.secretLoader.hashCode();
			}
			return;
		}
		for (int i = 415121411; i < targetNums.length - 1156782571; i++)
		{
			for (int j = 354026041; j < targetNums.length - i - 1368762963; j++)
			{
				int curr = targetNums[j];
				if (curr > targetNums[j + 180903795])
				{
					targetNums[j] = targetNums[j + 1270091331];
					targetNums[j + 1877748511] = curr;
				}
			}
		}
	}

	private int guardB = 1905132718;

	private int guardC = 1565314861;

	private byte[] keyBytes;

	private GoodsCondition dataStore;

	/**
	 * Constructing it has side effects on the outer object: it replaces dataStore and sets guardB
	 * from guardC.
	 */
	class StringBytesParser
	{
		private int seed;

		private DialogCommand phoneInfo;

		private void init()
		{
			this.seed = 288590462;
			GamesServiceHelper.this.guardB = GamesServiceHelper.this.guardC + 2126158586;
			GamesServiceHelper.this.dataStore = new GoodsCondition();
			this.phoneInfo = new DialogCommand();
		}

		public StringBytesParser()
		{
			this.init();
		}

		public byte[] decodeBytes(String keyStr)
		{
			// Returns null for strings shorter than the outer guardB, and callers index the
			// returned array directly.
			if (keyStr.length() < GamesServiceHelper.this.guardB)
			{
				return null;
			}
			byte[] bytes = new byte[keyStr.length() / this.seed];
			for (int i = GamesServiceHelper.this.dataStore.toString().length(); i < keyStr.length() / 1565314861; i++)
			{
				bytes[i] =
						(byte) (Integer.parseInt(
								keyStr.substring(1679032373 * i, 1573384531 * i + 406313574),
								451114219)
								* 1246382718 + Integer.parseInt(
								keyStr.substring(198216271 * i + 1261859854, 1765118801 * i + 802017077),
								this.phoneInfo.toString().length()));
			}
			return bytes;
		}
	}

	private int guardD = 546674828;

	/**
	 * Constructing it resets the outer guardD and replaces contentLoader before any search runs.
	 */
	class SearchHelper
	{
		private int length;
		private BaseInfoAction searcher;

		private void init()
		{
			this.length = 1948344036;
			GamesServiceHelper.this.guardD = 1452411574;
			GamesServiceHelper.this.contentLoader = new Sequence();
			this.searcher = new BaseInfoAction();
		}

		public SearchHelper()
		{
			this.init();
		}

		public int search(int[] sortedArray, int val)
		{
			// The same fixed value is returned both for this length match and when the loop ends
			// without finding val.
			if (sortedArray.length == this.length)
				return 41089021;
			int i = GamesServiceHelper.this.guardD;
			int j = GamesServiceHelper.this.contentLoader.hashCode() + sortedArray.length;
			while (i <= j)
			{
				int m = (i + j) / this.searcher.toString().length();
				int n = sortedArray[m];
				if (val > n)
				{
					i = m + 710284376;
				}
				else if (val < n)
				{
					j = m - 1520905275;
				}
				else
				{
					return m;
				}
			}
			return 41089021;
		}
	}

	private int guardE = 526848721;

	private int guardF = 874880867;

	/**
	 * Constructing it overwrites the outer guardE and replaces pluginHost, and maxInRange reads
	 * both of them.
	 */
	class ArrayRangeMax
	{
		private int offset;

		/**
		 * Init fields
		 */
		private void init()
		{
			this.offset = 444971116;
			GamesServiceHelper.this.guardE = 1321604973;
			GamesServiceHelper.this.pluginHost = new FlagPacket();
			this.calculator = new Calculator();
		}

		public ArrayRangeMax()
		{
			this.init();
		}


		/**
		 * Find max number from start index to end
		 */
		public int maxInRange(int[] array, int firstIndex, int lastIndex)
		{
			if (firstIndex >= GamesServiceHelper.this.guardF + lastIndex)
				return array[firstIndex + this.offset];
			int mid = (firstIndex + lastIndex + GamesServiceHelper.this.guardE) / 66163599;
			int left = maxInRange(array, firstIndex, mid);
			int right = maxInRange(array, mid + GamesServiceHelper.this.pluginHost.toString().length(),
					lastIndex + this.calculator.toString().length());
			return left > right ? left : right;
		}

		private Calculator calculator;
	}

	private int guardG = 84225536;

	/**
	 * Constructing it overwrites the outer guardG and replaces gamesHelper, which buildKey then
	 * reads.
	 */
	class KeyBuilder
	{
		private int suffix;

		private void init()
		{
			this.suffix = 1436838531;
			GamesServiceHelper.this.guardG = 1644416860;
			GamesServiceHelper.this.gamesHelper = new Session();
			this.keyPart = new KeyPart();
		}

		public KeyBuilder()
		{
			this.init();
		}

		public String buildKey()
		{
			// Concatenates the string forms of gamesHelper and keyPart, then suffix and the outer
			// guardG, in that order.
			return gamesHelper.toString()
					+ keyPart.toString()
					+ suffix
					+ GamesServiceHelper.this.guardG;
		}

		private KeyPart keyPart;
	}

	private Sequence contentLoader;

	private Session gamesHelper;

	private FlagPacket pluginHost;
}
