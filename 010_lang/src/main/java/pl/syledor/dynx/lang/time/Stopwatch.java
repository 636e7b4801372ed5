/*
 * Measures elapsed time with System.nanoTime through a small state machine. reset gives READY,
 * start gives RUNNING, suspend and resume move between SUSPENDED and RUNNING, and stop gives
 * STOPPED, which only reset leaves. total holds nanoseconds from finished running spans and start
 * marks the beginning of the current one, so pauses are excluded. Calls made out of order throw
 * IllegalStateException, and the class has no synchronization.
 */
package pl.syledor.dynx.lang.time;

public class Stopwatch {
  //<editor-fold defaultstate="collapsed" desc="Fields">
  //--------------------
  // CONSTANTS
  //--------------------

  private enum State {
    READY, RUNNING, SUSPENDED, STOPPED;
  }

  //--------------------
  // MEMBERS
  //--------------------
  private long start;
  private long total;
  private State state;
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Methods">
  //--------------------
  // CONSTRUCTORS
  //--------------------
  public Stopwatch() {
    this(false);
  }

  public Stopwatch(boolean startNow) {
    reset();

    if(startNow) {
      start();
    }
  }

  //--------------------
  // COMMANDS
  //--------------------
  public void start() {
    if(state == State.STOPPED)
      throw new IllegalStateException("Cannot start. Stopwatch must be reset.");
    else if(state != State.READY)
      throw new IllegalStateException("Cannot start. Stopwatch already started or suspended.");

    //Start the stopwatch
    start = System.nanoTime();
    state = State.RUNNING;
  }

  public void stop() {
    // Stopping from SUSPENDED adds nothing, since suspend already folded the last span into total.
    if(state != State.RUNNING && state != State.SUSPENDED)
      throw new IllegalStateException("Cannot stop. Stopwatch is not running.");
    else if(state == State.RUNNING) {
      //Add the interval to the accumulated total
      total += System.nanoTime() - start;
    }

    //Stop the stopwatch
    state = State.STOPPED;
  }

  public void suspend() {
    if(state != State.RUNNING)
      throw new IllegalStateException("Cannot suspend. Stopwatch is not running.");

    //Add the current interval to the accumulated total
    total += System.nanoTime() - start;

    //Suspend the stopwatch
    state = State.SUSPENDED;
  }

  public void resume() {
    if(state != State.SUSPENDED)
      throw new IllegalStateException("Cannot resume. Stopwatch is not suspended.");

    //Restart the stopwatch (without resetting the time)
    start = System.nanoTime();
    state = State.RUNNING;
  }

  public void reset() {
    //Reset the stopwatch
    state = State.READY;
    start = 0;
    total = 0;
  }

  //--------------------
  // QUERIES
  //--------------------
  public long getNanos() {
    // While running, the live span is added without changing total, so repeated reads do not count
    // it twice.
    if(state == State.RUNNING)  //add the current interval to the accumulated total
      return total + (System.nanoTime() - start);
    else  //return accumulated total
      return total;
  }

  public double getMillis() {
    long time = getNanos();
    // The result is fractional: 1,500,000 ns reads as 1.5 ms.
    return time / 1E06;
  }

  public double getSecs() {
    long time = getNanos();
    return time / 1E09;
  }
  //</editor-fold>
}
