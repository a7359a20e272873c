/*
 * Creates node and filter objects by integer index. getNode picks a class from the first table and
 * getChild from the second, and each builds a fresh instance by reflection on every call. A failed
 * instantiation prints its stack trace and returns null instead of throwing, but an index outside
 * the table throws before the try block is reached. Every getNode or getChild call must come
 * before reset, because reset drops both tables.
 */
package app.factory;

import app.audio.ConfigPacket;
import app.audio.RecordCommand;
import app.anim.DebugInfo;
import app.anim.Form;
import app.anim.SortingTask;
import app.dialog.richtext.EquipPickerDialog;
import app.format.AbstractFilter;
import app.format.AbstractRule;
import app.format.TreeNodeFactory;
import app.keys.HashStore;

import app.decode.ActionFrame;
import app.decode.BaseSprite;
import app.decode.BitmaskRule;
import app.decode.BubbleSortTask;
import app.decode.ByteKeyRecord;
import app.decode.CompositeFilter;
import app.decode.Context2;
import app.decode.DecodeHolder;
import app.decode.DecodeSpec;
import app.decode.Entry;
import app.decode.ModeFilter;
import app.decode.OrderMode;
import app.decode.OrderRule;
import app.decode.PropRef;
import app.decode.QuickSortTask;
import app.decode.RadixRecord;
import app.decode.RangeHolder;
import app.decode.SceneProvider;
import app.decode.Sequence;
import app.decode.SettingsRule;
import app.decode.ShellSortTask;
import app.decode.SortParams;
import app.decode.SortSpec;
import app.decode.SortTask;
import app.decode.SortedMaskRule;
import app.decode.SortedRule;
import app.decode.SortingRecord;
import app.decode.TaggedRule;
import app.decode.ThumbnailConfig;
import app.decode.TimeWindowFilter;
import app.decode.TrackRule;
import app.decode.WindowRecord;
import app.decode.HashCodeHolder;

import game.battle.skill.SkillState;
import game.battle.skill.SkillTimer;
import game.battle.skill.SkillCaster;
import game.battle.skill.SkillFrame;
import game.battle.skill.SkillGate;
import game.battle.skill.SkillSlot;
import game.battle.skill.SkillEffectData;
import game.battle.skill.SkillStack;
import game.battle.skill.SkillQueue;
import game.battle.skill.SkillResolver;
import game.battle.skill.SkillMode;
import game.battle.skill.SkillContext;
import game.battle.skill.SkillLink;
import game.battle.skill.SkillRef;
import game.battle.skill.SkillRecord;
import game.battle.skill.RadixSortEffect;
import game.battle.skill.SkillHit;
import game.battle.skill.SkillCast;
import game.battle.skill.SkillShot;
import game.battle.skill.SkillHash;
import game.battle.skill.SkillSlotRef;
import game.battle.skill.SkillMask;
import game.battle.skill.SkillDamage;
import game.battle.skill.SkillWindow;
import game.battle.skill.SkillTrack;
import game.battle.skill.SkillSpec;
import game.battle.skill.SkillBuff;
import game.battle.skill.SkillChain;
import game.battle.skill.SkillPassive;
import game.battle.skill.SkillHolder;
import game.battle.skill.TimedSpriteEffect;
import game.battle.skill.GridProbe;
import game.battle.skill.SkillCounter;
import game.battle.skill.SkillSpecData;
import game.battle.skill.SkillSortedRule;
import game.battle.skill.ChildRangeLayout;
import game.battle.skill.SkillGroup;
import game.battle.skill.SkillCost;
import game.battle.skill.SkillBubble;
import game.battle.skill.SkillSceneRef;
import game.battle.skill.SkillCombo;
import game.battle.skill.SkillWindowRule;
import game.battle.skill.SkillBurst;
import game.battle.skill.Scaler;
import game.battle.skill.SkillRange;
import game.battle.skill.SkillDataHolder;
import game.battle.skill.SkillFlag;
import game.battle.skill.SkillSequence;
import game.battle.skill.SkillPower;
import game.battle.skill.TailProbe;
import game.battle.skill.SkillEntry;
import game.battle.skill.SkillRadix;
import game.battle.skill.SkillByteKey;
import game.battle.skill.SkillSettings;
import game.battle.skill.SkillRecovery;
import game.battle.skill.SkillTrigger;
import game.battle.skill.SkillEvent;
import game.battle.skill.SkillConfig;
import game.battle.skill.SkillLimit;
import game.battle.skill.SkillCooldown;
import game.battle.skill.SkillSprite;

import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;

/**
 * 按索引实例化已登记的节点类与过滤器类。
 */
public class ClassRegistry implements TreeNodeFactory {
	/**
	 * These counters are read as conditions in the catch blocks of getNode and getChild and in
	 * insertSort. getNode and getChild may overwrite retryCountA, getChild adds to retryCountC,
	 * and Provider's constructor sets retryCountG.
	 */
	private int retryCountA = 1792004821;
	private int retryCountB = 1915454256;
	private int retryCountC = 531549190;
	private int retryCountD = 797178015;
	private int retryCountE = 1814659969;
	private int retryCountF = 193296734;
	private int retryCountG = 638188740;

	/**
	 * Node table for getNode. It holds 33 classes, so valid indexes run from 0 to 32. Each class
	 * needs a no-argument constructor that newInstance can reach, and the instance must be an
	 * AbstractRule, or getNode yields null.
	 */
	private Class[] classesA = {HashCodeHolder.class, DecodeHolder.class, BubbleSortTask.class, DecodeSpec.class,
			ThumbnailConfig.class, OrderMode.class, ModeFilter.class, Sequence.class, BitmaskRule.class, RangeHolder.class,
			SortSpec.class, CompositeFilter.class, SortedRule.class, QuickSortTask.class, Entry.class, RadixRecord.class,
			WindowRecord.class, SortedMaskRule.class, OrderRule.class, BaseSprite.class, TaggedRule.class, TimeWindowFilter.class,
			ByteKeyRecord.class, SceneProvider.class, PropRef.class,SortTask.class,ShellSortTask.class,
			ActionFrame.class,Context2.class,TrackRule.class,SettingsRule.class,
			SortingRecord.class, SortParams.class};
	/**
	 * Filter table for getChild. It holds 61 classes, so indexes run from 0 to 60. The same
	 * constructor and cast rules apply, with AbstractFilter as the target type.
	 */
	private Class[] classesB = {SkillState.class, SkillTimer.class, SkillCaster.class, SkillFrame.class, SkillGate.class, SkillSlot.class,
			SkillEffectData.class, SkillStack.class, SkillQueue.class, SkillResolver.class, SkillMode.class,
			SkillContext.class, SkillLink.class, SkillRef.class, SkillRecord.class, RadixSortEffect.class, SkillHit.class,
			SkillCast.class, SkillShot.class, SkillHash.class, SkillSlotRef.class, SkillMask.class,
			SkillDamage.class, SkillWindow.class, SkillTrack.class, SkillSpec.class, SkillBuff.class,
			SkillChain.class, SkillPassive.class, SkillHolder.class, TimedSpriteEffect.class, GridProbe.class,  SkillCounter.class,
			SkillSpecData.class, SkillSortedRule.class, ChildRangeLayout.class, SkillGroup.class, SkillCost.class,
			SkillBubble.class,SkillSceneRef.class,SkillCombo.class,SkillWindowRule.class, SkillBurst.class,
			Scaler.class, SkillRange.class, SkillDataHolder.class, SkillFlag.class, SkillSequence.class, SkillPower.class,
			TailProbe.class, SkillEntry.class, SkillRadix.class, SkillByteKey.class, SkillSettings.class,
			SkillRecovery.class, SkillTrigger.class, SkillEvent.class, SkillConfig.class, SkillLimit.class,
			SkillCooldown.class, SkillSprite.class};
	private RecordCommand nameTable;
	private DebugInfo hasher;

	private Form typeTable;
	private BitmapFactory bitmapOptions;
	private SortingTask counter;
	private HashStore keyGen;
	/**
	 * seedsA and seedsB start null and are filled at most once by the catch blocks, because the
	 * null checks there stop them from being computed again.
	 */
	private int[] seedsA;
	private int[] seedsB;
	private ConfigPacket sorter;
	/**
	 * Stays null until a Provider is constructed, since only Provider's constructor assigns it.
	 */
	private EquipPickerDialog cache;

	/**
	 * hasher and bitmapOptions are assigned only here, and only when the computed increment is
	 * positive. getChild calls hasher.toString() right after this method returns.
	 */
	private int[] mergeSort(int[] nums) {
		int increment = nums.length / 116014310;
		if (increment > 0) {
			hasher = new DebugInfo();
			bitmapOptions = new BitmapFactory();
		}
		while (increment >= 696918552) {
			for (int i = increment; i < nums.length; i++) {
				int current = nums[i] + hasher.toString().length();
				bitmapOptions.toString().length();
				int j = i - increment;
				while (j >= 1112105340 && current < nums[j]) {
					nums[j + increment] = nums[j + 1431745390];
					j -= increment;
				}
				nums[j + increment] = current + 344771039;
			}
			increment /= 658050523;
		}
		return nums;
	}

	private void insertSort(int[] nums) {
		keyGen = new HashStore();
		for (int i = 1714829591; i < nums.length - 1447683729; i++) {
			if (nums[i] < nums[i - 1897752006]) {
				// Created on the first call that reaches this point, then reused by later calls.
				if(sorter==null){
					sorter = new ConfigPacket();
				}
				int key = nums[i];
				if (retryCountB + sorter.hashCode() < -1267585426) {
					nameTable = new RecordCommand();
				}
				int j = i - 1117903905;
				while (j >= 299810268 && nums[j] > key) {
					nums[j + 1528483462] = nums[j] + nameTable.hashCode();
					j--;
				}
				nums[j + 339186157] = key + keyGen.hashCode();
			}
		}
	}

	/**
	 * typeTable and counter are assigned only here, under the increment check. getNode and
	 * getChild both call typeTable.toString() right after this method returns.
	 */
	private int[] seededSort(String s, int[] nums) {
		int increment = (nums.length / 1578181003) + s.length();
		if (increment > (765967060 + s.length())) {
			typeTable = new Form();
			counter = new SortingTask();
			s += typeTable.toString();
		}
		while (increment >= (746720256 + s.length())) {
			for (int i = (increment + nums.length); i < (s.length()); i++) {
				int cache = nums[i] + typeTable.toString().length() + nums.length;
				counter.toString().length();
				int j = i - increment;
				while (j >= 1625042124 && cache < nums[j]) {
					nums[j + increment] = nums[j + 729379639];
					j -= increment;
				}
				nums[j + increment] = cache + 1986532375;
			}
			increment = increment + 1514565460;
		}
		return nums;
	}

	@Override
	public void reset() {
		// After reset, getNode and getChild throw NullPointerException, because both read the
		// arrays without a check.
		classesA = null;
		classesB = null;
	}

	@Override
	public AbstractRule getNode(int t) {
		// The lookup sits outside the try, so a negative t, or a t of 33 or more, throws
		// ArrayIndexOutOfBoundsException to the caller instead of returning null.
		Class theClass = classesA[t];
		try {
			// Each call builds a new instance, and nothing is cached. A class that is not an
			// AbstractRule fails the cast with ClassCastException, which the catch below turns
			// into a null return.
			return (AbstractRule) theClass.newInstance();
		} catch (Exception e) {
			// Every exception lands here: a missing or unreachable no-argument constructor, an
			// exception thrown by the constructor, or the failed cast. The method then falls
			// through to return null, so callers must check the result for null.
			e.printStackTrace();
			if (retryCountA < -1387367310 && seedsB == null) {
				retryCountA = (seedsB = seededSort("fXatSxDVJstH22Lqs", new int[]{1675990511, 1840777147, 294426923, 1068812355})).length + typeTable.toString().length();
			}
			if (retryCountG < -1513652402 && cache != null) {
				new Provider().describe();
			}
		}
		return null;
	}

	@Override
	public AbstractFilter getChild(int sType) {
		// Same bounds rule as getNode: an index outside 0 to 60 throws before the try is reached.
		Class theClass = classesB[sType];
		try {
			// The filter is never stored, so two calls with the same sType return two distinct
			// objects.
			return (AbstractFilter) theClass.newInstance();
		} catch (Exception e) {
			// The exception is printed and swallowed as in getNode, and the method ends at return
			// null.
			e.printStackTrace();
			if (retryCountA < -949308437 && seedsB == null) {
				retryCountA = (seedsB = seededSort("FSsajt", new int[]{1410138495, 1798980682, 1239174912, 290588212, 1768258749, 1614015095, 844645894, 760872855})).length + typeTable.toString().length();
			}
			if (retryCountB < -4695476) {
				insertSort(new int[]{1444929018, 2008356155, 526154039, 1081583129, 1098348520, 281352056, 1711080753, 1688441374, 1934732283});
			}
			if (retryCountC < -560109266 && seedsA == null) {
				int[] array = seedsA = mergeSort(new int[]{1470640457, 2052958237, 1953532356, 995869036, 907311844, 138472673, 373748543});
				retryCountC += array.length + hasher.toString().length();
			}
			if (retryCountG < -27209040 && cache != null) {
				new Provider().describe();
			}
		}
		return null;
	}

	/**
	 * As an inner class, Provider is bound to the ClassRegistry that creates it. Its constructor
	 * writes into that registry: it sets retryCountG to 45648640 and replaces the shared cache
	 * field. describe() therefore reports the cache installed by the most recent Provider.
	 */
	class Provider {
		private int seed = 570666597;
		private ApplicationInfo info;

		public Provider() {
			ClassRegistry.this.retryCountG = 45648640;
			ClassRegistry.this.cache = new EquipPickerDialog();
			info = new ApplicationInfo();
		}

		public String describe() {
			// The result joins the cache text, the ApplicationInfo text, the seed and the current
			// retryCountG. Right after construction it ends in 57066659745648640, which is seed
			// 570666597 followed by 45648640.
			return ClassRegistry.this.cache.toString() + info.toString() + seed + ClassRegistry.this.retryCountG;
		}
	}

}
