/*
 * Registers a server-side debug command tree named qpdebug, and sends each subcommand to a handler
 * that reads or changes the player's question state and horror-event state and then replies with
 * translated chat lines. Four suggestion providers fill in tab completion with stages, question
 * ids, trigger keys and event ids, and they ask the repositories again on every request. Most
 * handlers get their player through requirePlayer, so they fail when no player runs them; plain
 * list and reset also work without a player. Handlers return 1 when they act and 0 when nothing
 * could be opened or raised, while unknown ids and stages throw.
 */
package com.example.quietprotocol.debug;

import com.example.quietprotocol.QuietProtocolMod;
import com.example.quietprotocol.data.QuestionSavedData;
import com.example.quietprotocol.horror.HorrorEventManager;
import com.example.quietprotocol.horror.HorrorEventRepository;
import com.example.quietprotocol.question.QuestionEntry;
import com.example.quietprotocol.question.QuestionManager;
import com.example.quietprotocol.question.QuestionRepository;
import com.example.quietprotocol.question.QuestionStage;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Puts the class on the Forge event bus, so the static onRegisterCommands method runs whenever the
 * server builds its command dispatcher.
 */
@Mod.EventBusSubscriber(modid = QuietProtocolMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class QuietProtocolDebugCommands {
    /**
     * Stage names are lowercased with Locale.ROOT, so the suggestions do not depend on the
     * server's default locale. parseStage later turns the typed word back into a stage.
     */
    private static final SuggestionProvider<CommandSourceStack> STAGE_SUGGESTIONS = (context, builder) -> SharedSuggestionProvider.m_82981_(
        QuestionRepository.orderedStages().stream().map(QuestionStage::name).map(name -> name.toLowerCase(Locale.ROOT)),
        builder
    );

    /**
     * This provider and the two below it read their id lists anew on each completion request, so
     * ids added to a repository show up without registering the commands again.
     */
    private static final SuggestionProvider<CommandSourceStack> QUESTION_SUGGESTIONS = (context, builder) -> SharedSuggestionProvider.m_82970_(
        QuestionRepository.allQuestionIds(),
        builder
    );

    private static final SuggestionProvider<CommandSourceStack> TRIGGER_SUGGESTIONS = (context, builder) -> SharedSuggestionProvider.m_82970_(
        QuestionRepository.allTriggerKeys(),
        builder
    );

    private static final SuggestionProvider<CommandSourceStack> EVENT_SUGGESTIONS = (context, builder) -> SharedSuggestionProvider.m_82970_(
        HorrorEventRepository.allIds(),
        builder
    );

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private QuietProtocolDebugCommands() {
    }

    /**
     * The requires predicate sits on the root literal, so every subcommand below it is hidden and
     * rejected for any source that fails the check. requirePlayer runs inside the executes
     * lambdas, so a source without a player fails only when it runs a command, not while it
     * browses them. Each StringArgumentType.word() argument reads a single unquoted token. The
     * level argument is limited to the range 1 to 5 by IntegerArgumentType, so setLevel never sees
     * values outside it.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("qpdebug")
            .requires(source -> source.m_6761_(2))
            .then(Commands.m_82127_("status")
                .executes(ctx -> status(requirePlayer(ctx.getSource()))))
            .then(Commands.m_82127_("list")
                .executes(ctx -> listAll(ctx.getSource()))
                .then(Commands.m_82129_("stage", StringArgumentType.word())
                    .suggests(STAGE_SUGGESTIONS)
                    .executes(ctx -> listStage(requirePlayer(ctx.getSource()), parseStage(StringArgumentType.getString(ctx, "stage"))))))
            .then(Commands.m_82127_("open")
                .then(Commands.m_82129_("questionId", StringArgumentType.word())
                    .suggests(QUESTION_SUGGESTIONS)
                    .executes(ctx -> openQuestion(requirePlayer(ctx.getSource()), StringArgumentType.getString(ctx, "questionId")))))
            .then(Commands.m_82127_("open_stage")
                .then(Commands.m_82129_("stage", StringArgumentType.word())
                    .suggests(STAGE_SUGGESTIONS)
                    .executes(ctx -> openStage(requirePlayer(ctx.getSource()), parseStage(StringArgumentType.getString(ctx, "stage"))))))
            .then(Commands.m_82127_("open_random")
                .executes(ctx -> openRandom(requirePlayer(ctx.getSource()))))
            .then(Commands.m_82127_("set_level")
                .then(Commands.m_82129_("level", IntegerArgumentType.integer(1, 5))
                    .executes(ctx -> setLevel(requirePlayer(ctx.getSource()), IntegerArgumentType.getInteger(ctx, "level")))))
            .then(Commands.m_82127_("next_level")
                .executes(ctx -> nextLevel(requirePlayer(ctx.getSource()))))
            .then(Commands.m_82127_("fire")
                .then(Commands.m_82129_("triggerKey", StringArgumentType.word())
                    .suggests(TRIGGER_SUGGESTIONS)
                    .executes(ctx -> fireTrigger(requirePlayer(ctx.getSource()), StringArgumentType.getString(ctx, "triggerKey")))))
            .then(Commands.m_82127_("history")
                .executes(ctx -> history(requirePlayer(ctx.getSource()))))
            .then(Commands.m_82127_("reset")
                .executes(ctx -> reset(ctx.getSource())))
            .then(Commands.m_82127_("cooldown")
                .then(Commands.m_82127_("clear")
                    .executes(ctx -> clearCooldown(requirePlayer(ctx.getSource())))))
            .then(Commands.m_82127_("event")
                .then(Commands.m_82127_("status")
                    .executes(ctx -> eventStatus(requirePlayer(ctx.getSource()))))
                .then(Commands.m_82127_("list")
                    .executes(ctx -> eventList(requirePlayer(ctx.getSource()))))
                .then(Commands.m_82127_("fire")
                    .then(Commands.m_82129_("eventId", StringArgumentType.word())
                        .suggests(EVENT_SUGGESTIONS)
                        .executes(ctx -> eventFire(requirePlayer(ctx.getSource()), StringArgumentType.getString(ctx, "eventId")))))
                .then(Commands.m_82127_("cooldown")
                    .then(Commands.m_82127_("clear")
                        .executes(ctx -> eventCooldownClear(requirePlayer(ctx.getSource())))))));
    }

    /**
     * Reads the state once and sends five lines. An empty recent-trigger list prints "none"
     * through formatList.
     */
    private static int status(ServerPlayer player) {
        QuestionSavedData.ProtocolPlayerState state = QuestionManager.getState(player);
        player.m_213846_(Component.m_237110_("quiet_protocol.command.status.level", state.horrorLevel()));
        player.m_213846_(Component.m_237110_("quiet_protocol.command.status.stage", Component.m_237115_(state.stage().translationKey())));
        player.m_213846_(Component.m_237110_("quiet_protocol.command.status.answered", state.answeredCount()));
        player.m_213846_(Component.m_237110_("quiet_protocol.command.status.recent_triggers", formatList(state.recentTriggers())));
        // A null last-asked id is shown as the translated "none" text; any other id is sent as a
        // literal.
        player.m_213846_(Component.m_237110_("quiet_protocol.command.status.last_asked", state.lastAskedQuestionId() == null ? Component.m_237115_("quiet_protocol.command.none") : Component.m_237113_(state.lastAskedQuestionId())));
        return 1;
    }

    /**
     * Replies through the command source rather than a player, so it works from the console.
     * Stages are listed in repository order.
     */
    private static int listAll(CommandSourceStack source) {
        source.m_288197_(() -> Component.m_237115_("quiet_protocol.command.list.header"), false);
        for (QuestionStage stage : QuestionRepository.orderedStages()) {
            // A stage with no questions joins to an empty string, so its line shows no ids rather
            // than "none".
            String ids = QuestionRepository.byStage(stage).stream().map(QuestionEntry::id).collect(Collectors.joining(", "));
            source.m_288197_(() -> Component.m_237110_("quiet_protocol.command.list.stage_line", Component.m_237115_(stage.translationKey()), ids), false);
        }
        return 1;
    }

    /**
     * Lists each question in the stage with its primary trigger and a yes or no for whether this
     * player has already been asked it.
     */
    private static int listStage(ServerPlayer player, QuestionStage stage) {
        QuestionSavedData.ProtocolPlayerState state = QuestionManager.getState(player);
        player.m_213846_(Component.m_237110_("quiet_protocol.command.list.stage_header", Component.m_237115_(stage.translationKey())));
        for (QuestionEntry entry : QuestionRepository.byStage(stage)) {
            player.m_213846_(Component.m_237110_(
                "quiet_protocol.command.list.question_line",
                entry.id(), entry.primaryTrigger(), state.hasAskedQuestion(entry.id()) ? Component.m_237115_("quiet_protocol.command.yes") : Component.m_237115_("quiet_protocol.command.no")
            ));
        }
        return 1;
    }

    private static int openQuestion(ServerPlayer player, String questionId) {
        // An unknown id, or a once-only question already answered, throws instead of returning 0.
        // This differs from openStage and openRandom, which reply with a "none" message.
        if (!QuestionManager.forceOpenQuestion(player, questionId)) {
            throw new IllegalArgumentException("Unknown question id: " + questionId);
        }
        // The success line echoes the id exactly as the player typed it.
        player.m_213846_(Component.m_237110_("quiet_protocol.command.open.success", questionId));
        return 1;
    }

    /**
     * A false result from forceOpenStage means nothing in that stage could be opened; the command
     * then names the stage in a "none" reply and returns 0.
     */
    private static int openStage(ServerPlayer player, QuestionStage stage) {
        if (!QuestionManager.forceOpenStage(player, stage)) {
            player.m_213846_(Component.m_237110_("quiet_protocol.command.open_stage.none", Component.m_237115_(stage.translationKey())));
            return 0;
        }
        player.m_213846_(Component.m_237110_("quiet_protocol.command.open_stage.success", Component.m_237115_(stage.translationKey())));
        return 1;
    }

    /**
     * Works like openStage but draws from no fixed stage; a false result gives the "none" reply
     * and a return of 0.
     */
    private static int openRandom(ServerPlayer player) {
        if (!QuestionManager.forceOpenRandom(player)) {
            player.m_213846_(Component.m_237115_("quiet_protocol.command.open_random.none"));
            return 0;
        }
        player.m_213846_(Component.m_237115_("quiet_protocol.command.open_random.success"));
        return 1;
    }

    /**
     * State is read after the update, so the reply shows the stored level and stage as they stand
     * after the call, not simply the requested number.
     */
    private static int setLevel(ServerPlayer player, int level) {
        QuestionManager.setHorrorLevel(player, level);
        QuestionSavedData.ProtocolPlayerState state = QuestionManager.getState(player);
        player.m_213846_(Component.m_237110_("quiet_protocol.command.set_level", state.horrorLevel(), Component.m_237115_(state.stage().translationKey())));
        return 1;
    }

    /**
     * A false result from nextHorrorLevel is reported as the "maxed" message with a return of 0.
     * State is read only on success, so the reply shows the level after the step.
     */
    private static int nextLevel(ServerPlayer player) {
        if (!QuestionManager.nextHorrorLevel(player)) {
            player.m_213846_(Component.m_237115_("quiet_protocol.command.next_level.maxed"));
            return 0;
        }

        QuestionSavedData.ProtocolPlayerState state = QuestionManager.getState(player);
        player.m_213846_(Component.m_237110_("quiet_protocol.command.next_level.success", state.horrorLevel(), Component.m_237115_(state.stage().translationKey())));
        return 1;
    }

    /**
     * Passes true as the third argument to handleTrigger. No result is checked, so the success
     * line is sent for any key, including one that matches no question.
     */
    private static int fireTrigger(ServerPlayer player, String triggerKey) {
        QuestionManager.handleTrigger(player, triggerKey, true);
        player.m_213846_(Component.m_237110_("quiet_protocol.command.fire.success", triggerKey));
        return 1;
    }

    /**
     * Prints two sections, answers first and then recent questions, and each section prints "none"
     * when its list is empty.
     */
    private static int history(ServerPlayer player) {
        QuestionSavedData.ProtocolPlayerState state = QuestionManager.getState(player);
        player.m_213846_(Component.m_237115_("quiet_protocol.command.history.answers"));
        if (state.answerHistory().isEmpty()) {
            player.m_213846_(Component.m_237115_("quiet_protocol.command.none"));
        } else {
            for (QuestionSavedData.AnswerRecord record : state.answerHistory()) {
                player.m_213846_(Component.m_237110_("quiet_protocol.command.history.answer_line", record.questionId(), record.yes() ? Component.m_237115_("quiet_protocol.command.yes") : Component.m_237115_("quiet_protocol.command.no")));
            }
        }

        player.m_213846_(Component.m_237115_("quiet_protocol.command.history.questions"));
        if (state.recentQuestions().isEmpty()) {
            player.m_213846_(Component.m_237115_("quiet_protocol.command.none"));
        } else {
            for (String questionId : state.recentQuestions()) {
                player.m_213846_(Component.m_237110_("quiet_protocol.command.history.question_line", questionId));
            }
        }
        return 1;
    }

    /**
     * When a player runs it, only that player's state is reset. When the source has no player,
     * such as the server console, clearAll is called on the saved data that the source leads to.
     * The true flag differs from the false used by listAll.
     */
    private static int reset(CommandSourceStack source) {
        ServerPlayer player = source.m_230896_();
        if (player != null) {
            QuestionManager.resetPlayer(player);
            source.m_288197_(() -> Component.m_237115_("quiet_protocol.command.reset.player"), true);
            return 1;
        }

        QuestionSavedData.get(source.m_81377_()).clearAll();
        source.m_288197_(() -> Component.m_237115_("quiet_protocol.command.reset.world"), true);
        return 1;
    }

    /**
     * Clears the question cooldown for this player only; horror-event cooldowns are cleared by
     * eventCooldownClear.
     */
    private static int clearCooldown(ServerPlayer player) {
        QuestionManager.clearCooldown(player);
        player.m_213846_(Component.m_237115_("quiet_protocol.command.cooldown_cleared"));
        return 1;
    }

    /**
     * Shows the time until the next scheduled horror event, the last event id and the recent
     * events.
     */
    private static int eventStatus(ServerPlayer player) {
        QuestionSavedData.ProtocolPlayerState state = QuestionManager.getState(player);
        long now = player.m_284548_().m_46467_();
        // Example: next = 1200 and now = 1000 gives 200. If now = 1500, the result is clamped to
        // 0. A next of 0 or below counts as unscheduled and prints "none".
        long next = state.nextHorrorEventGameTime();
        // -1 when no event is scheduled, otherwise the remaining ticks (never negative)
        long remaining = next <= 0L ? -1L : Math.max(0L, next - now);
        player.m_213846_(Component.m_237110_("quiet_protocol.command.event.status.next", remaining < 0L ? Component.m_237115_("quiet_protocol.command.none") : Component.m_237113_(Long.toString(remaining))));
        player.m_213846_(Component.m_237110_("quiet_protocol.command.event.status.last", state.lastHorrorEventId() == null ? Component.m_237115_("quiet_protocol.command.none") : Component.m_237113_(state.lastHorrorEventId())));
        player.m_213846_(Component.m_237110_("quiet_protocol.command.event.status.recent", formatList(state.recentHorrorEvents())));
        return 1;
    }

    /**
     * All event ids go on one line. An empty repository prints empty text rather than "none",
     * because formatList is not used here.
     */
    private static int eventList(ServerPlayer player) {
        player.m_213846_(Component.m_237115_("quiet_protocol.command.event.list.header"));
        player.m_213846_(Component.m_237110_("quiet_protocol.command.event.list.ids", Component.m_237113_(String.join(", ", HorrorEventRepository.allIds()))));
        return 1;
    }

    /**
     * A false result from forceEvent throws, as openQuestion does, so Brigadier reports a failure
     * instead of the command returning 0.
     */
    private static int eventFire(ServerPlayer player, String eventId) {
        if (!HorrorEventManager.forceEvent(player, eventId)) {
            throw new IllegalArgumentException("Unknown event id: " + eventId);
        }
        player.m_213846_(Component.m_237110_("quiet_protocol.command.event.fire.success", eventId));
        return 1;
    }

    /**
     * Clears horror-event cooldowns for this player; the question cooldown is left alone.
     */
    private static int eventCooldownClear(ServerPlayer player) {
        HorrorEventManager.clearCooldowns(player);
        player.m_213846_(Component.m_237115_("quiet_protocol.command.event.cooldown_cleared"));
        return 1;
    }

    /**
     * Throws IllegalStateException when the source has no player entity, as with the console. The
     * message is the player_only component turned into a string.
     */
    private static ServerPlayer requirePlayer(CommandSourceStack source) {
        ServerPlayer player = source.m_230896_();
        if (player == null) {
            throw new IllegalStateException(Component.m_237115_("quiet_protocol.command.player_only").getString());
        }
        return player;
    }

    /**
     * fromName returns an Optional. When it is empty, an IllegalArgumentException quotes the raw
     * word the player typed.
     */
    private static QuestionStage parseStage(String rawStage) {
        return QuestionStage.fromName(rawStage).orElseThrow(() -> new IllegalArgumentException("Unknown stage: " + rawStage));
    }

    /**
     * An empty list becomes the translated "none" text. Otherwise the values are joined as literal
     * text, so ["a", "b"] becomes "a, b".
     */
    private static Component formatList(List<String> values) {
        if (values.isEmpty()) {
            return Component.m_237115_("quiet_protocol.command.none");
        }
        return Component.m_237113_(String.join(", ", values));
    }
}
