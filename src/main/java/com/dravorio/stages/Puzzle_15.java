/*
 * Runs a 3x3 sliding-tile puzzle. board is the model, holding tile indices 0 to 7 by row and
 * column with -1 for the empty cell, while blocks maps each index to its actor; every slide
 * updates board first and then animates the actor to match. populate() builds the tiles in solved
 * order, then either shuffles them with a random walk of the empty cell or restores a saved board.
 * The back button saves board before leaving. A solved board locks further moves, after which
 * blockInstalled() and unlockDoor() let an item dropped on the empty corner finish the puzzle and
 * unlock the exit.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.ActionBlock;
import com.dravorio.actors.InfoBlock;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxGame;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.Ach;
import com.dravorio.utils.Loc;
import com.dravorio.utils.MazeNode;

import java.util.Random;

public class Puzzle_15 extends UIFrame
{
    /**
     * Number of random slides used to shuffle; each is a legal move starting from the solved
     * layout, so the shuffled board can always be solved.
     */
    private static final int INITIAL_STATE_STEPS = 50;

    /**
     * Position of the top-left tile; each row below it sits one tile height lower.
     */
    private static final float BOARD_START_X = 105;
    private static final float BOARD_START_Y = 579;


    /**
     * True while a tile is sliding and for good once the puzzle is solved; while it is set,
     * getMove() returns no move and leaves board unchanged.
     */
    private boolean locked;

    /**
     * board[row][column], where row 0 is the top row.
     */
    private int[][] board;

    private Actor[] blocks;
    /**
     * finalBlock is the ninth piece for the bottom-right corner, kept hidden and faint until
     * unlockDoor(); solvedBlock overlays tile 1's home cell once the puzzle is finished.
     */
    private SimpleActor finalBlock;
    private Actor solvedBlock;

    private InfoBlock infoBlock1;
    private InfoBlock infoBlock2;
    private InfoBlock infoBlock3;

    private ActionBlock backButton;


    public Puzzle_15(final Viewport viewport, final MazeNode node)
    {
        super(viewport, node);
    }


    @Override
    public void populate()
    {
        TextureAtlas na = GdxAssets.getManager().get("data_na/room_3.atlas");


        // background

        TextureRegion backRegion = new TextureRegion(na.findRegion("puzzle_back"));
        backRegion.flip(true, false);  // lr, ud
        Actor background = new SimpleActor(backRegion);
        background.setScale(1.25f);
        content.addActor(background);


        // board

        Actor block = null;

        board = new int[3][3];
        blocks = new Actor[8];

        float y = BOARD_START_Y;
        int index = 0;

        // y steps down by the height of the last tile built; block is already set by then, because
        // the first row creates tiles before this step first runs.
        for (int i = 0; i < 3; i++, y -= block.getHeight())
        {
            float x = BOARD_START_X;

            for (int j = 0; j < 3; j++)
            {
                // Indexes 0 to 7 become clickable tiles in row-major order, e.g. index 5 lands at
                // row 1, column 2.
                if (index != 8)
                {
                    block = new SimpleActor(na.findRegion("puzzle_15", index));

                    blockOnClick(block, index);
                    block.setPosition(x, y);

                    board[i][j] = index;
                    blocks[index] = block;

                    content.addActor(block);

                    // The solved overlay shares tile 1's home cell and is added right after it, so
                    // it draws on top once shown.
                    if (i == 0 && j == 1)
                    {
                        solvedBlock = new SimpleActor(na.findRegion("puzzle_solved"));
                        solvedBlock.setPosition(x, y);
                        solvedBlock.setVisible(false);

                        content.addActor(solvedBlock);
                    }
                }

                else  // index == 8
                {
                    // Index 8 is the missing corner piece; it gets no click listener, and the
                    // break below leaves board[2][2] unwritten.
                    finalBlock = new SimpleActor(na.findRegion("puzzle_15", index));
                    finalBlock.setPosition(x, y);
                    finalBlock.setVisible(false);
                    finalBlock.setColor(new Color(1, 1, 1, 0.1f));

                    content.addActor(finalBlock);

                    break;
                }

                x += block.getWidth();
                index++;
            }
        }

        // Without this, the unwritten cell would keep Java's default 0 and duplicate tile 0.
        board[2][2] = -1;


        // info

        BitmapFont font = GdxAssets.getFont();

        infoBlock1 = new InfoBlock(570, 120, Loc.getString("puzzle_15_0"), font);
        infoBlock1.setPosition(GdxViewport.WORLD_WIDTH - infoBlock1.getWidth() - 30, 300);
        addActor(infoBlock1);

        infoBlock2 = new InfoBlock(570, 70, Loc.getString("puzzle_15_1"), font);
        // Vertically centered on infoBlock1, and infoBlock3 in turn on infoBlock2, so whichever
        // message is visible takes the same spot.
        infoBlock2.setPosition(infoBlock1.getX(), infoBlock1.getY() + infoBlock1.getHeight() / 2 - infoBlock2.getHeight() / 2);
        infoBlock2.setVisible(false);
        addActor(infoBlock2);

        infoBlock3 = new InfoBlock(570, 90, Loc.getString("puzzle_15_2"), font);
        infoBlock3.setPosition(infoBlock1.getX(), infoBlock2.getY() + infoBlock2.getHeight() / 2 - infoBlock3.getHeight() / 2);
        infoBlock3.setVisible(false);
        addActor(infoBlock3);


        // buttons

        backButton = new ActionBlock(240, 40, Loc.getString("back"), font)
        {
            @Override
            public void clicked()
            {
                super.clicked();
                // Saving the board lets a later visit resume this exact layout through
                // loadSavedState().
                GdxGame.getMazeManager().saveStatePuzzle_15(board);
                GdxGame.self().returnFromPuzzle_15();
            }
        };
        backButton.setPosition(GdxViewport.WORLD_WIDTH - backButton.getWidth() - 30, GdxViewport.BOTTOM + 30);
        addActor(backButton);


        // puzzles

        int[][] gameState = GdxGame.getMazeManager().getSavedState();

        // With no saved board the tiles are shuffled; otherwise the saved layout is restored.
        if (gameState == null) setupInitialState();
        else loadSavedState(gameState);


        super.populate();
    }


    public boolean blockInstalled(final SimpleActor actor)
    {
        // True only on a solved board whose corner piece overlaps the actor's hitbox, tested as
        // convex polygons.
        return puzzleSolved() && Intersector.overlapConvexPolygons(actor.getHitbox(), finalBlock.getHitbox());
    }


    public void unlockDoor()
    {
        closeInventory(1);

        GdxGame.getMazeManager().setExitUnlocked(true);

        // The corner piece becomes visible and fades from its 0.1 alpha to full over 0.5 s before
        // the rest of the finish runs.
        finalBlock.addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1, 0.5f),
                Actions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        solvedBlock.setVisible(true);

                        infoBlock2.setVisible(false);
                        infoBlock3.setVisible(true);
                        infoBlock3.addAction(Actions.moveBy(0, 25, 1.2f, Interpolation.swingOut));

                        GdxAssets.playSound("sound/puzzle_done.ogg");


                        // Moves the content origin to the center of the solved overlay, so the
                        // pulse below scales everything around it: up by 0.4 in 0.06 s, then back
                        // in 0.14 s.
                        content.setOrigin(solvedBlock.getX() + solvedBlock.getWidth() / 2,
                                solvedBlock.getY() + solvedBlock.getHeight() / 2);

                        content.addAction(Actions.sequence(Actions.scaleBy(0.4f, 0.4f, 0.06f, Interpolation.smooth),
                                Actions.scaleBy(-0.4f, -0.4f, 0.14f, Interpolation.smooth)));
                    }
                })
        ));
    }


    private void loadSavedState(final int[][] gs)
    {
        // All tiles share one size, so tile 0 gives the grid step.
        float blockWidth = blocks[0].getWidth();
        float blockHeight = blocks[0].getHeight();

        for (int i = 0; i < gs.length; i++)
        {
            for (int j = 0; j < gs[i].length; j++)
            {
                int b = gs[i][j];
                board[i][j] = b;

                // The empty cell has no actor to place; e.g. value 4 at row 2, column 0 puts tile
                // 4 at (BOARD_START_X, BOARD_START_Y - 2 * height).
                if (b != -1) blocks[b].setPosition(BOARD_START_X + j * blockWidth, BOARD_START_Y - i * blockHeight);
            }
        }

        // A board saved in solved order comes back locked with the second message, without
        // replaying the finish animation or the achievement.
        if (puzzleSolved())
        {
            infoBlock1.setVisible(false);
            infoBlock2.setVisible(true);

            locked = true;
        }
    }

    private void setupInitialState()
    {
        Random random = new Random(System.currentTimeMillis());

        // The walk starts from the solved layout with the empty cell at the bottom-right; here
        // moves are in grid terms, so y = 1 means one row down.
        int eColumn = 2;
        int eLine = 2;
        Array<Vector2> moves = new Array<>();

        // b holds the tile moved last, and a neighbor holding it is skipped so the walk never
        // undoes its previous step; at -1 it matches no neighbor, so the first step may go either
        // way.
        int b = -1;
        float blockWidth = blocks[0].getWidth();
        float blockHeight = blocks[0].getHeight();

        for (int i = 0; i < INITIAL_STATE_STEPS; i++)
        {
            moves.clear();

            if (eColumn > 0 && board[eLine][eColumn - 1] != b)  // left
                moves.add(new Vector2(-1, 0));

            if (eColumn < 2 && board[eLine][eColumn + 1] != b)  // right
                moves.add(new Vector2(1, 0));

            if (eLine > 0 && board[eLine - 1][eColumn] != b)  // up
                moves.add(new Vector2(0, -1));

            if (eLine < 2 && board[eLine + 1][eColumn] != b)  // down
                moves.add(new Vector2(0, 1));

            // Every cell has at least two neighbors and at most one is skipped, so moves is never
            // empty; e.g. the first step from (2, 2) picks left or up.
            Vector2 move = moves.get(random.nextInt(moves.size));

            b = board[eLine + (int)move.y][eColumn + (int)move.x];
            // The tile slides opposite to the empty cell: empty moving left (x = -1) shifts it
            // right by +width, and empty moving down a row (y = 1) shifts it up by +height, since
            // screen y grows upward.
            blocks[b].moveBy(-move.x * blockWidth, move.y * blockHeight);

            // Swap in the model: the tile takes the old empty cell, then the empty marker moves to
            // the tile's former cell.
            board[eLine][eColumn] = b;

            eColumn += (int)move.x;
            eLine += (int)move.y;

            board[eLine][eColumn] = -1;
        }
    }

    private boolean puzzleSolved()
    {
        // Checks the first eight cells in row-major order for 0, 1, ..., 7, each one more than the
        // last.
        int b = -1;  // starting number

        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++)
            {
                // The last cell is never checked; break ends only the inner loop, but this is the
                // final row, so the scan is complete.
                if (i == 2 && j == 2) break;

                if (board[i][j] != b + 1) return false;

                b = board[i][j];
            }

        return true;
    }


    private void blockOnClick(final Actor block, final int index)
    {
        block.addListener(new ClickListener()
        {
            @Override
            public void clicked(final InputEvent e, final float x, final float y)
            {
                super.clicked(e, x, y);

                // getMove() has already updated board when it returns a nonzero vector, so the
                // model leads the animation.
                Vector2 move = getMove(index);
                if (move.x != 0 || move.y != 0)
                {
                    // Locked for the 0.3 s slide so another click cannot change board
                    // mid-animation.
                    locked = true;

                    block.addAction(Actions.sequence(Actions.moveBy(block.getWidth() * move.x, block.getHeight() * move.y, 0.3f, Interpolation.smooth),
                            Actions.run(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // On a solved board locked stays true, freezing the tiles.
                                    if (puzzleSolved())
                                    {
                                        infoBlock1.setVisible(false);
                                        infoBlock2.setVisible(true);
                                        infoBlock2.addAction(Actions.moveBy(0, 25, 1.2f, Interpolation.swingOut));

                                        GdxGame.self().unlockAchievement(Ach.PERFECTIONIST);
                                    }

                                    else locked = false;
                                }
                            })
                    ));

                    GdxAssets.playStone();
                }
            }
        });
    }

    /**
     * Returns the slide direction in screen terms and applies it to board; the zero vector means
     * the tile is not next to the empty cell, or the board is locked.
     */
    private Vector2 getMove(final int index)
    {
        Vector2 move = new Vector2(0, 0);

        if (locked) return move;

        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++)
            {
                if (board[i][j] == index)
                {
                    // Neighbors are tried left, right, up, down; since a board holds only one -1,
                    // at most one of them can match.
                    if (j > 0 && board[i][j - 1] == -1)  // left
                    {
                        board[i][j - 1] = index;
                        board[i][j] = -1;

                        move.x = -1;
                        return move;
                    }

                    if (j < 2 && board[i][j + 1] == -1)  // right
                    {
                        board[i][j + 1] = index;
                        board[i][j] = -1;

                        move.x = 1;
                        return move;
                    }

                    // A row above is higher on screen, hence y = 1, the reverse of the row
                    // convention in setupInitialState().
                    if (i > 0 && board[i - 1][j] == -1)  // up
                    {
                        board[i - 1][j] = index;
                        board[i][j] = -1;

                        move.y = 1;
                        return move;
                    }

                    if (i < 2 && board[i + 1][j] == -1)  // down
                    {
                        board[i + 1][j] = index;
                        board[i][j] = -1;

                        move.y = -1;
                        return move;
                    }
                }
            }

        return move;
    }


    @Override
    public void ready()
    {
        super.ready();

        backButton.spawn();
    }
}
