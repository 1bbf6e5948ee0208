/*
 * Posted by CountdownTask to set the send button's label to the resend text with the seconds left,
 * e.g. 59 on the first tick.
 */
package app.listeners;

public final class CountdownTextUpdater implements Runnable {
   public final CountdownTask owner;
   public final int secondsLeft;

   public CountdownTextUpdater(CountdownTask owner, int secondsLeft) {
      this.owner = owner;
      this.secondsLeft = secondsLeft;
   }

   @Override
   public final void run() {
      CountdownTask owner = this.owner;
      int seconds = this.secondsLeft;
      owner.activity.sendCodeView.setText("重新发送(" + seconds + ")");
   }
}
