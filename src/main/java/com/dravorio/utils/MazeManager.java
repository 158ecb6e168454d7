package com.dravorio.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.actors.Inventory;

/**
 * The maze of the two dungeon levels: 20 rooms linked as a dodecahedron, with one exit, one
 * Dagon, two pits, two shoggots and the level's treasures. The layout follows the level and the
 * stage variant, so each level has four mazes.
 */
public class MazeManager {

	private static final int ROOMS = 20;
	private static final int[][] LINKS = {
			{2, 5, 8}, {1, 3, 10}, {2, 4, 12}, {3, 5, 14}, {1, 4, 6},
			{5, 7, 15}, {6, 8, 17}, {1, 7, 9}, {8, 10, 18}, {2, 9, 11},
			{10, 12, 19}, {3, 11, 13}, {12, 14, 20}, {4, 13, 15}, {6, 14, 16},
			{15, 17, 20}, {7, 16, 18}, {9, 17, 19}, {11, 18, 20}, {13, 16, 19}};
	// Plain subtypes each room class draws, by level and roomType.
	private static final int[][] PLAIN_SUBTYPES = {{4, 4, 4}, {4, 3, 4}};
	private static final int WALK_EVERY = 3;

	public boolean wheelSolved;
	public boolean horseSolved;
	public boolean blockAInst;
	public boolean blockBInst;
	public boolean valve_0_installed;
	public boolean valve_1_installed;
	public boolean chestOpened;

	private HashMap<Integer, MazeNode> maze = new HashMap<Integer, MazeNode>();
	private boolean exitUnlocked;
	private int[][] savedState;
	private int lastRoom;
	private int previousLastRoom;
	private int walkCounter;
	private final Random random = new Random();

	public MazeManager() {
		restart();
	}

	public void restart() {
		int level = Prefs.getCheckpoint().equals(Prefs.CP_1) ? 2 : 1;
		int variant = Prefs.getStageVar();
		Random layout = new Random(level * 10 + variant);

		do {
			build(level, variant, layout);
		} while (!winnable());

		wheelSolved = horseSolved = blockAInst = blockBInst = false;
		valve_0_installed = valve_1_installed = chestOpened = false;
		exitUnlocked = false;
		savedState = null;
		lastRoom = previousLastRoom = walkCounter = 0;
		Inventory.content.clear();
	}

	private void build(int level, int variant, Random layout) {
		maze.clear();
		for (int n = 1; n <= ROOMS; n++) {
			int roomType = n == 1 ? (level == 1 ? 0 : 2) : layout.nextInt(3);
			int subType = layout.nextInt(PLAIN_SUBTYPES[level - 1][roomType]);
			maze.put(n, new MazeNode(n, MazeNode.NODE_TYPE_EMPTY, roomType, subType, n == 1));
		}
		for (int n = 1; n <= ROOMS; n++) {
			for (int i = 0; i < 3; i++) {
				maze.get(n).links[i] = maze.get(LINKS[n - 1][i]);
			}
		}

		// Special rooms are drawn from a shuffled list of every room but the start.
		ArrayList<MazeNode> rooms = new ArrayList<MazeNode>(maze.values());
		rooms.remove(maze.get(1));
		Collections.shuffle(rooms, layout);

		MazeNode exit = rooms.remove(0);
		exit.exitRoom = true;
		exit.roomType = level == 1 ? 1 : 0;
		exit.roomSubType = 5;

		if (level == 2) {
			MazeNode chest = rooms.remove(0);
			chest.roomType = 1;
			chest.roomSubType = 3;
		}

		int artifact = MazeNode.TREASURE_ART_0 + (level - 1) * 4 + (variant - 1);
		int[] treasures = {level == 1 ? MazeNode.TREASURE_BLOCK : MazeNode.TREASURE_BLOCK_A,
				MazeNode.TREASURE_MAP, artifact};
		for (int treasure : treasures) {
			MazeNode node = rooms.remove(0);
			node.treasureType = treasure;
			node.sparkPos = new Vector2(300, 180);
		}

		MazeNode dagon = rooms.remove(0);
		dagon.nodeType = MazeNode.NODE_TYPE_MONSTER;
		dagon.roomType = level == 1 ? 1 : 0;
		dagon.roomSubType = 4;
		for (int i = 0; i < 4; i++) {
			rooms.remove(0).nodeType = i < 2 ? MazeNode.NODE_TYPE_PIT : MazeNode.NODE_TYPE_BATS;
		}

		for (MazeNode node : maze.values()) {
			for (MazeNode link : node.links) {
				node.nearPit |= link.nodeType == MazeNode.NODE_TYPE_PIT;
				node.nearBats |= link.nodeType == MazeNode.NODE_TYPE_BATS;
				node.nearMonster |= link.nodeType == MazeNode.NODE_TYPE_MONSTER;
			}
		}
	}

	/**
	 * Every room that matters is reachable from room 1 through empty rooms alone.
	 */
	private boolean winnable() {
		ArrayList<MazeNode> reached = new ArrayList<MazeNode>();
		reached.add(maze.get(1));
		for (int i = 0; i < reached.size(); i++) {
			for (MazeNode link : reached.get(i).links) {
				if (link.nodeType == MazeNode.NODE_TYPE_EMPTY && !reached.contains(link)) {
					reached.add(link);
				}
			}
		}
		for (MazeNode node : maze.values()) {
			boolean needed = node.exitRoom || node.treasureType != 0
					|| (node.roomType == 1 && node.roomSubType == 3);
			if (needed && !reached.contains(node)) return false;
		}
		return true;
	}

	/**
	 * Moves from room `from` to room `to` and marks it visited; `to` 0 opens a side screen from
	 * `from`, which back() leaves again.
	 */
	public MazeNode go(int from, int to, boolean back) {
		previousLastRoom = lastRoom;
		lastRoom = from;
		if (to == 0) return null;
		MazeNode node = maze.get(to);
		node.visited = true;
		return node;
	}

	public MazeNode back() {
		int room = lastRoom;
		lastRoom = previousLastRoom;
		return maze.get(room);
	}

	/**
	 * An empty room, titled as the one the shoggot drops the player in. There is no way back.
	 */
	public MazeNode getRandomNode() {
		ArrayList<MazeNode> empty = new ArrayList<MazeNode>();
		for (MazeNode node : maze.values()) {
			if (node.nodeType == MazeNode.NODE_TYPE_EMPTY && !node.startRoom) empty.add(node);
		}
		MazeNode node = empty.get(random.nextInt(empty.size()));
		node.roomTitle = MazeNode.TITLE_RANDOM;
		lastRoom = 0;
		return node;
	}

	public int getLastRoom() {
		return lastRoom;
	}

	public HashMap<Integer, MazeNode> getMaze() {
		return maze;
	}

	/**
	 * Every third forward move is shown with the hallway first.
	 */
	public boolean timeToWalk() {
		return ++walkCounter % WALK_EVERY == 0;
	}

	public void clearMonsterMarks() {
		for (MazeNode node : maze.values()) {
			node.nearMonster = false;
		}
	}

	public boolean isExitUnlocked() {
		return exitUnlocked;
	}

	public void setExitUnlocked(boolean exitUnlocked) {
		this.exitUnlocked = exitUnlocked;
	}

	public void saveStatePuzzle_15(int[][] state) {
		savedState = new int[state.length][];
		for (int i = 0; i < state.length; i++) {
			savedState[i] = state[i].clone();
		}
	}

	public int[][] getSavedState() {
		return savedState;
	}
}
