/*
 * Represents one room of the maze graph as a mutable record: up to three links to neighbour rooms,
 * the room's numeric kinds from the constant sets below, and flags. The constructors set only
 * number, kinds and start/exit flags. Links, treasure, title, sparkPos, visited and the near flags
 * stay at their defaults for other code to fill in.
 */
package com.dravorio.utils;

import com.badlogic.gdx.math.Vector2;

public class MazeNode {
	
	/**
	 * Fixed at three slots; unset slots are null, so code walking the links must skip nulls.
	 */
	public MazeNode[] links = new MazeNode[3];
	public Vector2 sparkPos;
	
	public static final int NODE_TYPE_EMPTY = 0;
	public static final int NODE_TYPE_PIT = 1;
	public static final int NODE_TYPE_BATS = 2;
	public static final int NODE_TYPE_MONSTER = 3;
		
	public static final int TITLE_REGULAR = 0;
	public static final int TITLE_RANDOM = 1;
	public static final int TITLE_DAGON = 2;
	
	/**
	 * Treasure codes start at 1, so the default 0 of treasureType matches no treasure.
	 */
	public static final int TREASURE_BLOCK = 1;
	public static final int TREASURE_MAP = 2;
	public static final int TREASURE_ART_0 = 3;
	public static final int TREASURE_ART_1 = 4;
	public static final int TREASURE_ART_2 = 5;
	public static final int TREASURE_ART_3 = 6;
	public static final int TREASURE_ART_4 = 7;
	public static final int TREASURE_ART_5 = 8;
	public static final int TREASURE_ART_6 = 9;
	public static final int TREASURE_ART_7 = 10;
	public static final int TREASURE_BLOCK_A = 11;
	public static final int TREASURE_BLOCK_B = 12;
	public static final int TREASURE_VALVE_0 = 13;
	public static final int TREASURE_VALVE_1 = 14;
	
	public int treasureType;
	
	public int roomNumber; // № по порядку
	public int nodeType; // тип - пусто, яма, летучие мыши или "монстр"
	public int roomType; // рисунок
	public int roomSubType; // подтип рисунка
	public int roomTitle; // заголовок для комнаты
	
	// флаги
	public boolean visited;
	public boolean startRoom;
	public boolean exitRoom;
	
	public boolean nearPit;
	public boolean nearBats;
	public boolean nearMonster;
	
	public MazeNode(int rmN, int ndT, int rmT, int rmST, boolean isSt, boolean isEx) {
		roomNumber = rmN;
		nodeType = ndT;
		roomType = rmT;
		roomSubType = rmST;
		startRoom = isSt;
		exitRoom = isEx;
	}
	
	/**
	 * Same as the other constructor, but leaves exitRoom false.
	 */
	public MazeNode(int rmN, int ndT, int rmT, int rmST, boolean isSt) {
		roomNumber = rmN;
		nodeType = ndT;
		roomType = rmT;
		roomSubType = rmST;
		startRoom = isSt;
	}

}
