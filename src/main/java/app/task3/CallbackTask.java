/*
 * Base for queued Android background tasks. When the AsyncTask finishes, its string result goes to
 * onFinished, which clears the owning queue's current task and starts the next one.
 */
package app.task3;

import android.os.AsyncTask;

public abstract class CallbackTask extends AsyncTask {
  public TaskListener listener;
  public final TaskOwner owner;

  public CallbackTask(TaskOwner owner) {
    this.owner = owner;
  }

  @Override
  public void onPostExecute(Object result) {
    onFinished((String) result);
  }

  /** Settles this task after its background work resolves. */
  public void onFinished(String result) {
    // The listener is cast to TaskQueue. With no listener, the queue is not advanced.
    TaskListener listener = this.listener;
    if (listener != null) {
      TaskQueue taskQueue = (TaskQueue) listener;
      taskQueue.current = null;
      taskQueue.startNext();
    }
  }

  public interface TaskListener {}

  public interface TaskOwner {}
}
