/*
 * Holds a fixed table of thirty grid levels, each with an outer size, an inner size and a spawn
 * description. A Spawn lists one or two Components plus a bonus, and each Component is a count
 * with a per-unit cost. The GridLevel constructor folds these into totalWeight once, so the weight
 * is final and is never recomputed.
 */
package grid;

public final class GridLevel {

	public final int id;
	public final int outerWidth;
	public final int outerHeight;
	public final int innerWidth;
	public final int innerHeight;
	public final Spawn spawn;
	public final int totalWeight;

	public GridLevel(final int id, final int outerWidth, final int outerHeight,
	                 final int innerWidth, final int innerHeight, final Spawn spawn) {
		this.id = id;
		this.outerWidth = outerWidth;
		this.outerHeight = outerHeight;
		this.innerWidth = innerWidth;
		this.innerHeight = innerHeight;
		this.spawn = spawn;
		// Each component adds (cost + bonus) × count. Level 1 gives (3 + 5) × 1 = 8, and level 17
		// gives (92 + 36) × 4 = 512.
		final int highDeviation = spawn.bonus;
		final Component[] components = spawn.components;
		int weight = 0;
		for (final Component component : components) {
			weight += (component.cost + highDeviation) * component.count;
		}
		totalWeight = weight;
	}

	@Override
	public final String toString() {
		// Returns only the id, so level 7 prints as "7".
		return String.valueOf(id);
	}

	public static final class Spawn {

		public final int bonus;
		public final Component[] components;

		public Spawn(final int highDeviation, final Component count1Cost1) {
			// The one-component form takes its bonus from the caller.
			this.bonus = highDeviation;
			components = new Component[]{count1Cost1};
		}

		public Spawn(final Component count1Cost1, final Component count2Cost2) {
			// The two-component form fixes the bonus at 62. Level 24 then weighs (156 + 62) × 8 +
			// (155 + 62) × 2 = 1744 + 434 = 2178.
			this.bonus = 62;
			components = new Component[]{count1Cost1, count2Cost2};
		}
	}

	public static final class Component {

		public final int count;
		public final int cost;

		public Component(final int count, final int cost) {
			this.count = count;
			this.cost = cost;
		}
	}

	/**
	 * Entries are in id order from 1 to 30, so levels[i].id is i + 1. Levels 1 to 24 are square
	 * and grow outward. Levels 25 to 30 have outer heights greater than their widths. In every
	 * level the inner size is no larger than the outer size.
	 */
	public static final GridLevel[] levels = new GridLevel[]{
		new GridLevel(1, 10, 10, 8, 8, new Spawn(5, new Component(1, 3))),
		new GridLevel(2, 12, 12, 10, 10, new Spawn(7, new Component(1, 5))),
		new GridLevel(3, 14, 14, 12, 12, new Spawn(10, new Component(1, 8))),
		new GridLevel(4, 16, 16, 14, 14, new Spawn(12, new Component(1, 12))),
		new GridLevel(5, 18, 18, 16, 16, new Spawn(14, new Component(1, 18))),
		new GridLevel(6, 20, 20, 18, 18, new Spawn(18, new Component(1, 22))),
		new GridLevel(7, 22, 22, 20, 20, new Spawn(20, new Component(1, 30))),
		new GridLevel(8, 24, 24, 22, 22, new Spawn(24, new Component(1, 36))),
		new GridLevel(9, 26, 26, 24, 24, new Spawn(28, new Component(1, 44))),
		new GridLevel(10, 32, 32, 14, 14, new Spawn(36, new Component(1, 62))),
		new GridLevel(11, 36, 36, 16, 16, new Spawn(42, new Component(1, 86))),
		new GridLevel(12, 40, 40, 18, 18, new Spawn(48, new Component(1, 114))),
		new GridLevel(13, 44, 44, 20, 20, new Spawn(56, new Component(1, 144))),
		new GridLevel(14, 48, 48, 22, 22, new Spawn(68, new Component(1, 174))),
		new GridLevel(15, 52, 52, 24, 24, new Spawn(42, new Component(2, 102))),
		new GridLevel(16, 64, 64, 14, 14, new Spawn(56, new Component(2, 140))),
		new GridLevel(17, 72, 72, 16, 16, new Spawn(36, new Component(4, 92))),
		new GridLevel(18, 80, 80, 18, 18, new Spawn(48, new Component(4, 114))),
		new GridLevel(19, 88, 88, 20, 20, new Spawn(56, new Component(4, 144))),
		new GridLevel(20, 96, 96, 22, 22, new Spawn(68, new Component(4, 174))),
		new GridLevel(21, 104, 104, 24, 24, new Spawn(56, new Component(6, 136))),
		new GridLevel(22, 120, 120, 18, 18, new Spawn(68, new Component(6, 175))),
		new GridLevel(23, 132, 132, 20, 20, new Spawn(62, new Component(8, 163))),
		new GridLevel(24, 144, 144, 22, 22, new Spawn(new Component(8, 156), new Component(2, 155))),

		new GridLevel(25, 8, 18, 6, 16, new Spawn(7, new Component(1, 5))),
		new GridLevel(26, 8, 32, 6, 14, new Spawn(11, new Component(1, 10))),
		new GridLevel(27, 12, 26, 10, 24, new Spawn(14, new Component(1, 16))),
		new GridLevel(28, 12, 36, 10, 16, new Spawn(18, new Component(1, 22))),
		new GridLevel(29, 16, 36, 14, 16, new Spawn(24, new Component(1, 32))),
		new GridLevel(30, 16, 48, 14, 22, new Spawn(28, new Component(1, 49))),
	};
}
