/*
 * Keeps a star count and an int total for each level in memory, read from the local file
 * "progress.data" when the object is built and updated by saveLevel. The constructor sizes
 * levelRecords to the game's total level count before it calls load. getLevel returns null until a
 * load succeeds, and also for an out-of-range index. saveLevel changes the record at once, then
 * adds a PendingSave to pendingSaves under this object's lock and hands a task to the
 * single-thread saveExecutor. close waits for queued tasks to finish before it closes the file.
 */
package com.zentafen.three.game;

import app.gamecore.Constants;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.zentafen.three.game.gameplay.load.GameInfo;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class ProgressFile implements Closeable
{
    public static final int DEFAULT_INDEX;
    public GameInfo gameInfo;
    public LevelRecord[] levelRecords;
    public LinkedList<PendingSave> pendingSaves;
    public ExecutorService saveExecutor;
    public RandomAccessFile file;
    /**
     * Set when opening or reading fails; saveLevel then does nothing.
     */
    public boolean failed;
    public boolean loaded;
    /**
     * The highest record index read or saved; PlayerProfile.loadProgress scans down from it.
     */
    public int lastSavedIndex;
    
    static 
    {
        DEFAULT_INDEX = 0;
        Color color = Constants.color;
    }
    
    public final LevelRecord getLevel(int index) 
    {
        try 
        {
            if(!loaded)
                return null;

            // A bad index throws here; the exception is logged as a crash and null is returned.
            return levelRecords[index];
        }
        catch (Exception e) 
        {
            Analytics.backend.logCrashException(e);
            return null;
        }
    }
    
    // file layout: an int header, then one byte and one int per level
    public final void load(FileHandle src) 
    {
        try 
        {
            file = new RandomAccessFile(src.file(), "rw");

            int nameLength = (int) src.length();
            // An empty file gets a header of 1 and no records.
            if (nameLength == 0) 
            {
                file.writeInt(1);
                loaded = true;
                return;
            }

            byte[] array = new byte[nameLength];
            file.readFully(array);      // read the full contents
            ByteBuffer buffer = ByteBuffer.wrap(array);     // create a buffer from it
            int fileIndex = buffer.getInt();
            
            if(fileIndex == 0)
                buffer.putInt(0, 1);

            // A file holding only the header has no records to read.
            if (buffer.capacity() <= 4) 
            {
                loaded = true;
                return;
            }
            
            buffer.position(4);
            
            // Each record takes 5 bytes; a record whose read runs past the end is left null.
            for (int i = 0; i < gameInfo.getTotalLevels(); i++) 
            {
                LevelRecord record;
                
                try
                {
                    record = new LevelRecord();
                    record.stars = buffer.get();
                    record.total = buffer.getInt();
                    
                }
                catch (Exception e)
                {
                    record = null;
                }
                
                levelRecords[i] = record;

                // When the buffer is used up, the last index filled becomes lastSavedIndex.
                // Example: a 4-byte header plus 15 bytes gives three records and lastSavedIndex 2.
                if (buffer.position() < buffer.capacity()) 
                    continue;
                
                lastSavedIndex = i;
                break;
            }
            
            loaded = true;
            

        }
        catch (Exception e) 
        {
            e.printStackTrace();
            failed = true;
        }
    }
    
    public final void saveLevel(byte rate, int index, int total) 
    {
        // Does nothing before a successful load or after a failure.
        if(!loaded || failed)
            return;
        
        if(levelRecords[index] == null) 
        {
            LevelRecord cache = new LevelRecord();
            levelRecords[index] = cache; 
        }

        LevelRecord record = levelRecords[index];
        record.total = total;
        record.stars = rate;
        
        PendingSave save = new PendingSave();
        save.levelIndex = index;
        // The queued save holds the same record object as the array, not a copy.
        save.record = levelRecords[index];
        
        if(index > lastSavedIndex)
            lastSavedIndex = index;
        
        synchronized (this) 
        {
            pendingSaves.add(save);
        }
        
        saveExecutor.execute(new androidx.appcompat.widget.e(this, 9));
    }
    
    public ProgressFile(GameInfo gameInfo) 
    {
        try 
        {
            this.gameInfo = gameInfo;
            final FileHandle handle = Gdx.files.local("progress.data");
            final FileHandle savedGame = handle;
            saveExecutor = Executors.newSingleThreadExecutor();
            pendingSaves = new LinkedList();
            levelRecords = new LevelRecord[gameInfo.getTotalLevels()];
            load(savedGame);
        }
        catch (Exception e) 
        {
            // Any exception during setup leaves failed set.
            failed = true;
        }
    }

    @Override
    public void close() throws IOException 
    {
        // Waits with no practical time limit for queued tasks, then closes the file and resets
        // both flags.
        saveExecutor.shutdown();
        try 
        {
            saveExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
        }
        catch (InterruptedException e) 
        {
            Thread.currentThread().interrupt();
        }
        file.close();
        failed = false;
        loaded = false;
    }

    /**
     * The per-level rating in stars and the int stored with it, which PlayerProfile compares
     * against actionsRemaining.
     */
    public static final class LevelRecord 
    {
        public byte stars;
        public int total;
        
        public LevelRecord()
        {
            
        }
    }
    
    public static final class PendingSave 
    {
        public int levelIndex;
        public LevelRecord record;
        
        public PendingSave() 
        {
            
        }
    }
}
