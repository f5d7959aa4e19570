package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Stores the reached level and score in a record store.
 */
public final class SaveStore {
  /**
   * @param gameScreen GameScreen
   */
  public SaveStore(GameScreen gameScreen) {
    this.gameScreen=gameScreen;
  }
  /**
   * Saves the level and score.
   * @param playLevel int
   * @param score int
   */
  public final void save(int playLevel, int score) {
    // The record holds two big-endian ints, the level first and then the score. loadLevel reads
    // them back in that order.
    try {
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      DataOutputStream dataOutputStream = new DataOutputStream(
          byteArrayOutputStream);
      dataOutputStream.writeInt(playLevel);
      dataOutputStream.writeInt(score);
      byte[] bytes = byteArrayOutputStream.toByteArray();
      recordStore = RecordStore.openRecordStore("Save", true);
      int num = recordStore.getNumRecords();
      // The first save adds the record, which gets ID 1 in a new store. Later saves overwrite
      // record 1.
      if (num == 0) {
        recordStore.addRecord(bytes, 0, bytes.length);
      }
      else {
        recordStore.setRecord(1, bytes, 0, bytes.length);
      }
      recordStore.closeRecordStore();
      dataOutputStream.close();
      byteArrayOutputStream.close();
    }
    catch (Exception e) {
      // On any failure the error is printed and the store is closed if it was left open, so a
      // save can be lost silently.
      e.printStackTrace();
      try {
        recordStore.closeRecordStore();
      }
      catch (Exception closeError) {
        // The store was not open.
      }
    }
  }

  /**
   * Reads the saved level; the saved score goes to LevelView.savedScore.
   * @return int
   */
  public final int loadLevel() {
    // The method returns 0 if the store or record cannot be read. The score is changed only after
    // the level has been read.
    int level = 0;
    try {
      // Opening with create set to true makes an empty store if none exists. In that case
      // getRecord(1) fails and 0 is returned.
      recordStore = RecordStore.openRecordStore("Save", true);
      recordData = recordStore.getRecord(1);
      ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(recordData);
      DataInputStream dataInputStream = new DataInputStream(
          byteArrayInputStream);
      level = dataInputStream.readInt();
      LevelView.savedScore = dataInputStream.readInt();
      dataInputStream.close();
      byteArrayInputStream.close();
      recordStore.closeRecordStore();
      recordStore = null;
    }
    catch (Exception e) {
      // A store left open by the failure, as when it holds no record yet, is closed here.
      e.printStackTrace();
      try {
        recordStore.closeRecordStore();
      }
      catch (Exception closeError) {
        // The store was not open.
      }
    }
    return level;
  }
  /**
   * Tells whether the record store holds any record.
   * @param recordStoreName String
   * @return boolean
   */
  public final boolean hasRecord(String recordStoreName) {
    boolean result = false;
    try {
      // Opening with create set to true means checking for a save also creates an empty store when
      // none exists.
      recordStore = RecordStore.openRecordStore(recordStoreName, true);
      if (recordStore != null && recordStore.getNumRecords() != 0) {
        result = true;
      }
      else {
        result = false;
      }
      recordStore.closeRecordStore();
    }
    catch (Exception e) {
      // If opening or counting fails, false is returned.
      e.printStackTrace();
    }
    recordStore = null;
    return result;
  }

  private RecordStore recordStore = null;
  private byte[] recordData;
  private GameScreen gameScreen;
}
