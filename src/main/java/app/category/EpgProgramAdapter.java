/*
 * Binds EPG programs to rows that show the program name and its stop time as HH:mm in the device's
 * time zone. Rows are reused through a ViewHolder stored in the view's tag.
 */
package app.category;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.R;

import app.log.AppHelpers;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public final class EpgProgramAdapter extends ArrayAdapter<ChannelEPG.Program> {
   public EpgProgramAdapter(Context context, Vector vector) {
      super(context, R.layout.short_epg_pro_layout, vector);
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      ChannelEPG.Program program = this.getItem(position);
      ViewHolder holder;
      View view;
      if (convertView == null) {
         holder = new ViewHolder();
         view = LayoutInflater.from(this.getContext()).inflate(R.layout.short_epg_pro_layout, parent, false);
         holder.timeView = (TextView) view.findViewById(R.id.prog_time);
         holder.nameView = (TextView) view.findViewById(R.id.prog_name);
         // Text colors are set only when a row is first inflated; recycled rows keep them.
         holder.nameView.setTextColor(view.getContext().getResources().getColor(R.color.colorDarkChannelText));
         holder.timeView.setTextColor(view.getContext().getResources().getColor(R.color.colorDarkChannelText));
         view.setTag(holder);
      } else {
         holder = (ViewHolder) convertView.getTag();
         view = convertView;
      }

      holder.nameView.setText(program.name);
      TextView timeView = holder.timeView;
      String time = "";
      StringBuilder builder = AppHelpers.newBuilder("");
      // start_ts is not read; this adapter shows when the program ends.
      long stopSeconds = program.stop_ts;
      Calendar now = Calendar.getInstance();
      now.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(now.getTimeInMillis()));
      // The stop time goes through a round trip: seconds to milliseconds, formatted in the default
      // zone, parsed back with the same pattern and zone, then formatted as HH:mm. Example:
      // stop_ts 3600 with a UTC default zone gives "01:00".
      String dateText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(stopSeconds * 1000L));
      Calendar calendar = Calendar.getInstance();
      DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");
      try {
         // Below API level 26 the java.time formatter is not used and time stays empty, so the row
         // shows no time. A parse failure is printed and also leaves time empty.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateText));
            calendar.get(2);
            time = formatter.format(LocalDateTime.ofInstant(calendar.toInstant(), ZoneId.systemDefault()));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      timeView.setText(builder.append(time).toString());
      return view;
   }

   public static final class ViewHolder {
      public TextView timeView;
      public TextView nameView;
   }
}
