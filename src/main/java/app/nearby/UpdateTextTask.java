/*
 * Writes a preformatted time string and the fragment's current state address into its two text
 * views. The address is read when the task runs, not when it is created.
 */
package app.nearby;

public final class UpdateTextTask implements Runnable {
    public final String text;
    public final LocationMapFragment holder;

    public UpdateTextTask(LocationMapFragment holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public final void run() {
        LocationMapFragment holder = this.holder;
        String text = this.text;
        holder.timeView.setText(text);
        holder.addressView.setText(holder.state.address);
    }
}
