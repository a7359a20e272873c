/*
 * Decides whether a rule accepts an actor by picking a left and a right actor and passing them to
 * the subclass's matchNodes. accepts first calls prepareNode on the actor. It then looks up each
 * side by its short id, falls back to that side's protected default, and resolves the result
 * through the actor; a side with neither becomes the actor itself. A side whose actor has a
 * binding kind is replaced by the first actor listed for that kind. toString and the two inner
 * classes work only on this class's private state fields and helpers.
 */
package app.format;

import app.actor.BaseActor;

import app.motion.BindableSprite;

import app.media.NodeHelper;

import app.dialog.richtext.EquipPickerDialog;
import app.dialog.richtext.TextHelper;

import app.measure.MeasureHelper;

import android.content.Intent;
import android.os.Message;

import java.util.List;

public abstract class NodeMatcher extends AbstractRule {
	/**
	 * Fallback for the left side when getActorById finds nothing for leftId; if this is null as
	 * well, the left side becomes the actor passed to accepts.
	 */
	protected BaseActor defaultLeft;
	private Intent intent;
	private MeasureHelper measureHelper;
	private Message message;
	protected BaseActor defaultRight;
	private int[] cachedIndex;
	private NodeHelper matchHelper;
	/**
	 * Each state field starts positive, while every gate in toString that reads one requires a
	 * value below a negative threshold.
	 */
	private int cacheState = 1194492478;
	private int shellState = 1059533096;
	private int flagsState = 385753293;
	private int codeState = 383135501;
	private int loadState = 413398692;
	private int keyState = 1192428950;
	private int searchState = 744456575;
	private int rangeState = 381689389;
	private int tintState = 365948402;
	private int sortState = 316540194;
	private int initState = 329288484;
	/**
	 * Both ids start at -1, which is the value passed to getActorById for a side whose id is never
	 * changed.
	 */
	protected short leftId = -1;
	protected short rightId = -1;

	/** Sorts the given int[] with a shrinking gap */
	private int[] countingSortKeys(int[] one) {
		// Works in place and returns the same array it was given. measureHelper and message are
		// created only when the first gap is positive, and the inner loop reads both.
		int two = one.length / 413734706;
		if (two > 0) {
			this.measureHelper = new MeasureHelper();
			this.message = new Message();
		}
		for (; two >= 734857093; two /= 368037354) {
			for (int three = two; three < one.length; three++) {
				int four = one[three] + this.measureHelper.toString().length();
				this.message.toString().length();
				int five;
				for (five = three - two; five >= 1337603133 && four < one[five]; five -= two) {
					one[five + two] = one[2142997055 + five];
				}
				one[five + two] = four + 604067094;
			}
		}
		return one;
	}

	@Override
	public String toString() {
		// Each guarded step runs only when its state field is below its threshold and its helper
		// field is in the required state; whatever runs, the method returns the superclass string
		// unchanged.
		if (this.keyState < -200645257 && this.matchHelper != null) {
			this.keyState = new KeySearcher()
					.search(new int[] { 1171798057, 773203748, 1333274110, 989813952, 1365906818 }, 1348049070);
		}
		if (this.rangeState < -899792391 && this.intent != null) {
			this.searchState = new RangeMerger()
					.mergeRange(new int[] { 1207091593, 1241403235, 1333948020, 1099793389, 43441057, 489205841, 2000606615,
					992579515, 131799748 }, 538492605, 692415814);
		}
		// cachedIndex is only ever assigned a non-null array, so this null check lets the sorted
		// array be computed at most once per instance.
		if (this.cacheState < -1512410107 && this.cachedIndex == null) {
			this.cachedIndex = this.countingSortKeys(new int[] { 60396659, 1969169262, 758976938, 2050608801, 1001875612, 803725431 });
			this.cacheState += this.cachedIndex.length + this.measureHelper.toString().length();
		}
		return super.toString();
	}

	@Override
	public boolean accepts(BaseActor actor) {
		// Runs before either lookup, so anything it changes on the actor is already visible to
		// getActorById and resolve.
		this.prepareNode(actor);
		// Look up both actors by id, falling back to the defaults.
		BaseActor objectA = actor.getActorById(this.leftId);
		if (objectA == null) {
			objectA = this.defaultLeft;
		}
		BaseActor objectB = actor.getActorById(this.rightId);
		if (objectB == null) {
			objectB = this.defaultRight;
		}
		// A side whose lookup and default are both null uses the actor itself; with no defaults
		// and no hits, matchNodes receives (actor, actor).
		BaseActor actorA;
		if (objectA == null) {
			actorA = actor;
		}
		else {
			actorA = actor.resolve(objectA);
		}
		BaseActor actorB;
		if (objectB == null) {
			actorB = actor;
		}
		else {
			actorB = actor.resolve(objectB);
		}
		byte typeA = BindableSprite.kindOf(actorA);
		byte typeB = BindableSprite.kindOf(actorB);
		List<BaseActor> matchesA = actor.listForKind(typeA);
		List<BaseActor> matchesB = actor.listForKind(typeB);
		// A kind of -1 marks an actor with no binding kind; when both sides have none, the two
		// lists fetched above go unused.
		if (typeA == -1 && typeB == -1) {
			return this.matchNodes(actorA, actorB);
		}
		// Narrow each side to the first actor of its binding kind.
		if (typeA != -1) {
			// A side that has a kind but a null or empty list rejects the whole match without
			// calling matchNodes, whatever the other side holds.
			if (matchesA == null) {
				return false;
			}
			if (matchesA.size() <= 0) {
				return false;
			}
			actorA = matchesA.get(0);
		}
		// Sides are narrowed independently, so one side can be the first listed actor while the
		// other stays the resolved actor.
		if (typeB != -1) {
			if (matchesB == null) {
				return false;
			}
			if (matchesB.size() <= 0) {
				return false;
			}
			actorB = matchesB.get(0);
		}
		return this.matchNodes(actorA, actorB);
	}

	/**
	 * Decides whether the two resolved actors match.
	 */
	protected abstract boolean matchNodes(BaseActor left, BaseActor right);

	/**
	 * Creating a KeySearcher resets the outer keyState and replaces matchHelper; search then reads
	 * both as its starting bounds.
	 */
	class KeySearcher {
		private int nag = 1885597406;
		private TextHelper helper;

		public KeySearcher() {
			NodeMatcher.this.keyState = 1757243762;
			NodeMatcher.this.matchHelper = new NodeHelper();
			this.helper = new TextHelper();
		}

		/**
		 * Returns the index of an entry equal to two, or the fixed fallback when the length check
		 * fails or the bounds cross.
		 */
		public int search(int[] one, int two) {
			if (one.length != this.nag) {
				int three = NodeMatcher.this.keyState;
				int four = one.length + NodeMatcher.this.matchHelper.hashCode();
				while (three <= four) {
					int five = (three + four) / this.helper.toString().length();
					int six = one[five];
					if (two > six) {
						three = 1645561400 + five;
						continue;
					}
					if (two >= six) {
						return five;
					}
					four = five - 1490029003;
				}
			}
			return 257565017;
		}
	}

	/**
	 * Creating a RangeMerger resets the outer searchState and replaces intent, and mergeRange
	 * reads both when choosing its split point.
	 */
	class RangeMerger {
		private int guard = 819994293;
		private EquipPickerDialog sizeHelper;

		public RangeMerger() {
			NodeMatcher.this.searchState = 1046780143;
			NodeMatcher.this.intent = new Intent();
			this.sizeHelper = new EquipPickerDialog();
		}

		/** Returns the larger of the two halves' results */
		public int mergeRange(int[] one, int two, int three) {
			// Base case returns a single element; otherwise the range is split at five and each
			// half is solved recursively.
			if (two >= NodeMatcher.this.rangeState + three) {
				return one[two + this.guard];
			}
			int five = (two + three + NodeMatcher.this.searchState) / 750102638;
			int six = mergeRange(one, two, five);
			int seven = mergeRange(one, five + NodeMatcher.this.intent.toString().length(),
					three + this.sizeHelper.toString().length());
			return six <= seven ? seven : six;
		}
	}
}
